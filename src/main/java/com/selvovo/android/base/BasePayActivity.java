/*
 * Adds payment steps to a titled screen. callGetWxPayOrderInfo asks the server for an order, then
 * sendWxPayReq builds, signs and sends the payment request through the WeChat SDK. Any payment
 * path that succeeds calls onPaySuccess, which runs the subclass's paySuccess and then closes the
 * screen through closeSelf.
 */
package com.selvovo.android.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selvovo.android.DLApplication;
import com.selvovo.android.bean.WXPayPrepayidBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.OpenAppIDs;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * 带支付的页面: 微信支付下单、检查应用是否安装、支付成功回调
 */
public abstract class BasePayActivity extends BaseTitleActivity {

	/**
	 * 支付成功后的处理, 由子类实现
	 *
	 * @param payStatus 支付状态(支付宝为 9000)
	 * @param orderNo 商户订单号
	 * @param trandeNo 支付平台交易号
	 */
	protected abstract void paySuccess(int payStatus, String orderNo, String trandeNo);

	/**
	 * 支付成功(支付宝等在主线程调用): 交给 paySuccess, 然后关闭本页
	 */
	public void onPaySuccess(int payStatus, String orderNo, String trandeNo) {
		paySuccess(payStatus, orderNo, trandeNo);
		// Runs after paySuccess, so the subclass acts while the screen is still open. An override
		// of closeSelf decides how the screen leaves.
		closeSelf();
	}

	/**
	 * 手机上是否安装了应用 packageName
	 */
	public boolean isInstallPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 微信支付: 服务端统一下单取得 prepayid, 签名后发给微信
	 */
	public void callGetWxPayOrderInfo(String ordercode) {
		// The dialog stays up until the callback, which dismisses it first on every outcome.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("orderCode", ordercode);
		HttpInvoke.getInstance().unifiedOrder(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					WXPayPrepayidBean bean = ParseJson.fromJson(json, WXPayPrepayidBean.class);
					// There are three outcomes: a success body sends the payment request, a
					// non-success body shows a fixed toast, and a non-200 status goes to
					// httpError.
					if (bean.isSuccess()) {
						sendWxPayReq(bean.getRecvParam());
					} else {
						toastPrintShort(BasePayActivity.this, "微信支付下单失败");
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	/**
	 * 按统一下单结果生成支付请求, 用 weixinPayKey 签名(MD5, 大写)后发给微信
	 */
	private void sendWxPayReq(WXPayPrepayidBean.RecvParam param) {
		PayReq req = new PayReq();
		req.appId = param.getAppid();
		req.partnerId = param.getMchid();
		req.prepayId = param.getPrepayid();
		req.packageValue = "Sign=WXPay";
		// The nonce is the digest of a random number from 0 to 9999, and the timestamp is in whole
		// seconds.
		req.nonceStr = OpenAppIDs.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Fields are joined in ascending key order, with the key appended last. Changing the order
		// or any value changes the signature.
		String signStr = "appid=" + req.appId
				+ "&noncestr=" + req.nonceStr
				+ "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId
				+ "&prepayid=" + req.prepayId
				+ "&timestamp=" + req.timeStamp
				+ "&key=" + DLApplication.getInstance().WEIXIN_RSA_KEY;
		req.sign = OpenAppIDs.getMessageDigest(signStr.getBytes()).toUpperCase();

		// registerApp must run before sendReq. When sendReq returns false, the request could not
		// be handed to WeChat and the toast is shown.
		IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId, true);
		api.registerApp(req.appId);
		if (!api.sendReq(req)) {
			toastPrintShort(this, "未安装微信");
		}
	}
}
