/*
 * Result holder with a success flag and an errorMsg text, and no other data or logic.
 */
package com.selvovo.android.bean;

/**
 * 储值卡、喜好蔬菜、头像等接口（cardApp/、vegApp/、party/）返回的公共部分：success 为 true 表示成功，errorMsg 为服务端给出的提示。
 */
public class BaseBox {

	private boolean success;
	private String errorMsg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
