/*
 * Stand-in for the WeChat SDK's WXAPIFactory, written for this project from its callers
 * (LoginActivity, BasePayActivity); not the original SDK. The WeChat app is a sign-in and pay
 * service outside this project, so the stand-in behaves as if WeChat were not installed:
 * registerApp succeeds and sendReq sends nothing and returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledWXAPI();
	}

	/**
	 * 未安装微信时的表现
	 */
	private static class NotInstalledWXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}
	}
}
