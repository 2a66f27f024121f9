/*
 * Holds the outcome of sending an email code: a success flag and an error message. Its boolean
 * getter is named getSuccess, not isSuccess.
 */
package com.selvovo.android.bean;

/**
 * 发送注册邮箱验证码的结果，解析自 app/sendRegEmail.htm。
 */
public class SendEmailRegCodeBean {

	private boolean success;
	private String errorMessage;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
