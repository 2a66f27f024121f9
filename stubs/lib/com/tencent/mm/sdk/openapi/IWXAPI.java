/*
 * Stand-in for the WeChat SDK's IWXAPI, written for this project from its callers (LoginActivity,
 * BasePayActivity); not the original SDK.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 与微信客户端通信的接口
 */
public interface IWXAPI {

	/**
	 * 向微信注册应用 appId
	 */
	boolean registerApp(String appId);

	/**
	 * 发请求给微信; 发不出去(如未安装微信)时返回 false
	 */
	boolean sendReq(BaseReq req);
}
