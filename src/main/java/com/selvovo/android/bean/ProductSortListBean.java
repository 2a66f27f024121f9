/*
 * Holds one page of products for a category as shopitems, and extends Base. Each ProductSortBean
 * keeps ids, names, price, image and the buytype and itemtype codes as strings. Nothing here
 * checks those codes, so an unknown buytype reaches the caller as it is.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 某个分类下的商品（分页），解析自 itemlist.htm。
 */
public class ProductSortListBean extends Base {

	private List<ProductSortBean> shopitems;

	public List<ProductSortBean> getShopitems() {
		return shopitems;
	}

	public void setShopitems(List<ProductSortBean> shopitems) {
		this.shopitems = shopitems;
	}

	/**
	 * 一件商品；buytype 为 cart/no_cart/booking/soldout/unreachable/promotion，itemtype 为 package/food 等
	 */
	public static class ProductSortBean {

		private String itemid;
		private String skuid;
		private String name;
		/**
		 * Held alongside name; which of the two is shown is decided by the code that displays the
		 * item.
		 */
		private String alias;
		private String intro;
		/**
		 * Kept as text; no unit or scale is applied here.
		 */
		private String price;
		private String image;
		/**
		 * Compare it with string equality against the codes in the class comment; it is null until
		 * setBuytype runs.
		 */
		private String buytype;
		/**
		 * Also a free string; no check limits it to the listed kinds.
		 */
		private String itemtype;

		public String getItemid() {
			return itemid;
		}

		public void setItemid(String itemid) {
			this.itemid = itemid;
		}

		public String getSkuid() {
			return skuid;
		}

		public void setSkuid(String skuid) {
			this.skuid = skuid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAlias() {
			return alias;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getBuytype() {
			return buytype;
		}

		public void setBuytype(String buytype) {
			this.buytype = buytype;
		}

		public String getItemtype() {
			return itemtype;
		}

		public void setItemtype(String itemtype) {
			this.itemtype = itemtype;
		}
	}
}
