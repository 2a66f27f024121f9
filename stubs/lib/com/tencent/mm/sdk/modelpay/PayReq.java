/*
 * Stand-in for the WeChat SDK's PayReq, written for this project from its caller
 * (BasePayActivity); not the original SDK. The stand-in pays nothing.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信支付请求(服务端统一下单得到 prepayId 后由应用签名)
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
