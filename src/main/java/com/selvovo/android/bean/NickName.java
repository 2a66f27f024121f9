package com.selvovo.android.bean;

/**
 * 修改昵称的结果，解析自 app/updateNickname.htm：errorMessage 为空串表示成功。
 */
public class NickName {

	private String errorMessage;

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
		return "".equals(errorMessage);
	}
}
