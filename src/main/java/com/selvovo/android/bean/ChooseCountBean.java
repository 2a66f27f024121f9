/*
 * Adds a count, kept as a string, to BaseFoodBox's success flag and message.
 */
package com.selvovo.android.bean;

/**
 * 订单可选菜品数量，解析自 api/chooseDishCount.htm。
 */
public class ChooseCountBean extends BaseFoodBox {

	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
