/*
 * Adds an order code to Base. The code stays null until set.
 */
package com.selvovo.android.bean;

/**
 * 套餐下单结果，解析自 appOrder/appCreateOrder.htm（submitbo）；成功与否看 Base 的 error。
 */
public class FoodPackageOrderBean extends Base {

	private String orderCode;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
