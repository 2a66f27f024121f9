/*
 * Holds one page of keyword search results as shopitems, and extends Base. It has the same shape
 * as ProductSortListBean, except that each item carries spec where that bean carries alias, so
 * code shared between the two lists must treat that field separately.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 关键字搜索的商品（分页），解析自 search.htm。
 */
public class SearchProductUnSortListBean extends Base {

	private List<SearchProductBean> shopitems;

	public List<SearchProductBean> getShopitems() {
		return shopitems;
	}

	public void setShopitems(List<SearchProductBean> shopitems) {
		this.shopitems = shopitems;
	}

	/**
	 * 一件商品；buytype、itemtype 同 ProductSortListBean
	 */
	public static class SearchProductBean {

		private String itemid;
		private String skuid;
		private String name;
		/**
		 * Stands where alias stands in ProductSortBean. The two item beans share no supertype, so
		 * one cannot be passed where the other is expected.
		 */
		private String spec;
		private String intro;
		private String price;
		private String image;
		/**
		 * A string code; an unknown value passes through unchanged.
		 */
		private String buytype;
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

		public String getSpec() {
			return spec;
		}

		public void setSpec(String spec) {
			this.spec = spec;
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
