/*
 * Holds a payment outcome as a status flag plus an error message, with plain getters and setters.
 */
package com.selvovo.android.bean;

/**
 * 余额支付结果，解析自 app/mobileBalancePay.htm：status 为 true 表示支付成功，否则看 errorMessage。
 */
public class BalancePayBean {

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
