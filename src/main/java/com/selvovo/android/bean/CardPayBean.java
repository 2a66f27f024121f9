/*
 * Standalone result with an error message and a pay-password flag; isSuccess holds only when
 * errorMessage is exactly empty, so a fresh instance, whose message is null, reports failure.
 */
package com.selvovo.android.bean;

public class CardPayBean {
	private String errorMessage;
	private boolean hasPayPasswd;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isHasPayPasswd() {
		return hasPayPasswd;
	}

	public void setHasPayPasswd(boolean hasPayPasswd) {
		this.hasPayPasswd = hasPayPasswd;
	}

	public boolean isSuccess() {
		return "".equals(errorMessage) ;
	}

}
