/*
 * Extends BaseBox with the order code that a recharge request returns, kept as a string.
 */
package com.selvovo.android.bean;

/**
 * 储值卡充值下单结果，解析自 cardApp/saveRechargeOrder.htm。
 */
public class RechargeOrderBean extends BaseBox {

	private String orderCode;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
