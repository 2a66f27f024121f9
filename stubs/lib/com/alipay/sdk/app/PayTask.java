/*
 * Stand-in for the Alipay SDK's PayTask, written for this project from its caller
 * (com.selvovo.android.pay.AliPay); not the original SDK. Alipay is a billing service outside this
 * project, so the stand-in pays nothing: pay() answers "cancelled by the user" (resultStatus 6001)
 * unless a test has set another answer through setResultForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝支付; pay 会阻塞, 须在后台线程调用
 */
public class PayTask {

	/** 未支付: 用户取消 */
	private static final String RESULT_UNPAID = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String resultForTest;

	public PayTask(Activity activity) {
	}

	/**
	 * 提交订单信息, 返回 resultStatus={..};memo={..};result={..} 形式的结果。
	 * 不会真的付款: 总是 RESULT_UNPAID, 除非测试用 setResultForTest 设了别的结果。
	 */
	public String pay(String orderInfo) {
		String result = resultForTest;
		return result != null ? result : RESULT_UNPAID;
	}

	/**
	 * 只供测试用: 让之后的 pay 返回 result; 传 null 恢复为未支付。应用代码不得调用。
	 */
	public static void setResultForTest(String result) {
		resultForTest = result;
	}
}
