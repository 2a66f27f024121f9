/*
 * Stand-in for the WeChat SDK's BaseReq, written for this project from its callers (LoginActivity,
 * BasePayActivity); not the original SDK. The stand-in sends nothing anywhere.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 发给微信的请求的基类
 */
public abstract class BaseReq {
}
