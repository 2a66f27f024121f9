/*
 * Result holder with a success flag, a code and a message, each with a plain getter and setter.
 */
package com.selvovo.android.bean;

/**
 * 找回密码各步的结果，解析自 home/validateLoginId.htm 与 home/updatePassword.htm。
 */
public class FindPsdPhBean {

	private boolean success;
	private String code;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
