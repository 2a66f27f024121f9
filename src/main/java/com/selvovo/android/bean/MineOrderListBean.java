/*
 * Holds the user's orders as a list of OrderBean. Each order has a code, a creation time, the
 * amount payable and its goods, and the goods reuse the top-level OrderInfo type. All values stay
 * strings.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 我的订单列表，解析自 querymyorder.htm。
 */
public class MineOrderListBean extends Base {

	private List<OrderBean> orders;

	public List<OrderBean> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderBean> orders) {
		this.orders = orders;
	}

	/**
	 * 一个订单；createtime 形如 "yyyy-MM-dd HH:mm:ss"
	 */
	public static class OrderBean {

		private String ordercode;
		/**
		 * Because the format is fixed-width and runs from year down to second, plain string
		 * comparison puts orders in time order, so "2" sorts after "1" in the same minute.
		 */
		private String createtime;
		/**
		 * Kept as text; no unit or rounding is applied here.
		 */
		private String amountpayable;
		private List<OrderInfo> items;

		public String getOrdercode() {
			return ordercode;
		}

		public void setOrdercode(String ordercode) {
			this.ordercode = ordercode;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getAmountpayable() {
			return amountpayable;
		}

		public void setAmountpayable(String amountpayable) {
			this.amountpayable = amountpayable;
		}

		public List<OrderInfo> getItems() {
			return items;
		}

		public void setItems(List<OrderInfo> items) {
			this.items = items;
		}
	}
}
