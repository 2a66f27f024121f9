/*
 * Runs one Alipay payment. The constructor stores the activity and the order details, startAlipay
 * builds the order string from them and hands it to PayTask on a new thread, and the main-thread
 * Handler parses the returned status and calls back onPaySuccess on success. All three steps share
 * the orderCode field, and startAlipay overwrites it, so the code passed there is the one charged
 * and reported back.
 */
package com.selvovo.android.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selvovo.android.base.BasePayActivity;

/**
 * 支付宝支付: 拼订单信息, 在后台线程交给支付宝 SDK, 结果回到主线程。
 * 9000 支付成功: 提示并调用 activity.onPaySuccess(9000, 订单号, 支付宝交易号);
 * 8000 结果确认中, 6001 用户取消, 其他为支付失败: 只提示, 停留在本页。
 */
public class AliPay {

	// 商户PID 与 收款支付宝账号
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	// 服务器异步通知页面
	private static final String NOTIFY_URL = "http://shop.example/payNotify/alipayNotify.htm";

	/**
	 * Message tag that lets handleMessage ignore anything else posted to this handler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private BasePayActivity activity;
	private String subject;
	private String body;
	private String price;
	private String orderCode;

	/**
	 * Bound to the main looper, so the toasts and the activity callback run on the UI thread even
	 * though the result comes from a worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SDK_PAY_FLAG) {
				return;
			}
			String result = (String) msg.obj;
			String resultStatus = getValue(result, "resultStatus");
			if ("9000".equals(resultStatus)) {
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				// The first argument is the literal status 9000. The trade number comes from the
				// result part, or is "" if that part has none.
				activity.onPaySuccess(9000, orderCode, getTradeNo(getValue(result, "result")));
			} else if ("8000".equals(resultStatus)) {
				Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else if ("6001".equals(resultStatus)) {
				Toast.makeText(activity, "支付已取消", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额(元)
	 * @param orderCode 商户订单号
	 */
	public AliPay(BasePayActivity activity, String subject, String body, String price,
			String orderCode) {
		this.activity = activity;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.orderCode = orderCode;
	}

	/**
	 * 发起支付, outTradeNo 为商户订单号
	 */
	public void startAlipay(String outTradeNo) {
		// Must be set before getOrderInfo reads it, and the handler later reports this same value.
		orderCode = outTradeNo;
		final String orderInfo = getOrderInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用支付接口(阻塞), 结果交给主线程
				PayTask payTask = new PayTask(activity);
				String result = payTask.pay(orderInfo);
				Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, result);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 订单信息
	 */
	private String getOrderInfo() {
		// Every value is wrapped in double quotes and the pairs are joined by &; values are
		// inserted exactly as they are.
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + orderCode + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/**
	 * 取结果串 key={value} 中的 value, 没有时为 ""
	 */
	private static String getValue(String result, String key) {
		if (result == null) {
			return "";
		}
		for (String part : result.split(";")) {
			if (part.startsWith(key + "={") && part.endsWith("}")) {
				// Example: for "resultStatus={9000};memo={}" and the key resultStatus, the first
				// part starts with "resultStatus={", so the substring from 12+2 up to length-1
				// gives 9000.
				return part.substring(key.length() + 2, part.length() - 1);
			}
		}
		return "";
	}

	/**
	 * 从 result 中取支付宝交易号 trade_no, 没有时为 ""
	 */
	private static String getTradeNo(String result) {
		String key = "\"trade_no\":\"";
		// The result is never null here, because getValue returns "" rather than null.
		int start = result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		// Example: in ..."trade_no":"T123",... start lands just after the opening quote and end at
		// the closing one, giving T123; a missing closing quote gives "".
		int end = result.indexOf('"', start);
		return end < 0 ? "" : result.substring(start, end);
	}
}
