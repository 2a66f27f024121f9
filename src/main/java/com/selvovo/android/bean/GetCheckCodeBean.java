/*
 * Same shape as BalancePayBean: a status flag and an errorMessage, with plain accessors.
 */
package com.selvovo.android.bean;

/**
 * 发送设置支付密码的短信验证码的结果，解析自 app/setPwdSms.htm：status 为 true 表示已发送。
 */
public class GetCheckCodeBean {

	private boolean status;
	private String errorMessage;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
