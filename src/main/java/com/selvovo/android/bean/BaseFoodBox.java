/*
 * Same shape as BaseBox, except the message field is msg rather than errorMsg. ChooseCountBean and
 * GetPackageListBean extend it.
 */
package com.selvovo.android.bean;

/**
 * 餐盒接口（api/getOrderBoxList.htm、api/getAvailableDishItem.htm 等）返回的公共部分：success 为 true 表示成功，msg 为服务端给出的提示。
 */
public class BaseFoodBox {

	private boolean success;
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
