/*
 * Holds a balance query result: the balance as text and an error message whose value decides
 * success.
 */
package com.selvovo.android.bean;

/**
 * 会员余额，解析自 app/queryMember.htm：errorMessage 为空串表示成功。
 */
public class QueryMemberBean {

	private String balance;
	private String errorMessage;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * 与 CardPayBean 相同：只有 errorMessage 恰为空串才算成功。
	 */
	public boolean isSuccess() {
		// A missing message (null) also counts as failure, and calling equals on the literal
		// avoids a NullPointerException.
		return "".equals(errorMessage);
	}
}
