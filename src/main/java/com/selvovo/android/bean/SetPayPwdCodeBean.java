/*
 * Holds the outcome of setting a payment password: a success flag plus a server message string.
 */
package com.selvovo.android.bean;

/**
 * 设置支付密码的结果，解析自 api/setPayPwd.htm；message 为服务端提示。
 */
public class SetPayPwdCodeBean {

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
