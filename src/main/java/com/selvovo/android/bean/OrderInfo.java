/*
 * One line of an order, shared by the order list and the order detail: item name, image, unit
 * price and quantity, all kept as strings.
 */
package com.selvovo.android.bean;

/**
 * 订单里的一件商品，是 querymyorder.htm 的 orders[].items[] 与 queryorderdetail.htm 的 items[] 的元素。
 */
public class OrderInfo {

	private String itemname;
	private String image;
	private String price;
	/**
	 * Text, so a line total needs both price and quantity parsed first.
	 */
	private String quantity;

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
