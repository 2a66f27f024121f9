/*
 * Holds the callback interface through which a WeChat login reports success as true.
 */
package com.selvovo.android.util;

/**
 * 微信登录
 */
public class WeiXinLogin {

	/**
	 * 微信登录结果回调，true 为登录成功
	 */
	public interface WXLoginCallBack {
		void callBack(boolean callBack);
	}
}
