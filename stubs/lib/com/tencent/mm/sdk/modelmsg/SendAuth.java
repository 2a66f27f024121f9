/*
 * Stand-in for the WeChat SDK's SendAuth, written for this project from its callers
 * (LoginActivity); not the original SDK. The stand-in sends nothing anywhere.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信登录授权
 */
public class SendAuth {

	/**
	 * 授权请求: scope 为授权范围(如 snsapi_userinfo), state 由应用给出、原样带回
	 */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
