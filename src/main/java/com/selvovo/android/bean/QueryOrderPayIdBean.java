/*
 * Holds a success flag and one message whose meaning depends on it, so check isSuccess before
 * using message as an id.
 */
package com.selvovo.android.bean;

/**
 * 订单的支付流水号，解析自 api/queryOrderPayId.htm：成功时 message 就是流水号，失败时是提示。
 */
public class QueryOrderPayIdBean {

	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
