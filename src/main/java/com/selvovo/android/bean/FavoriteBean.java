/*
 * Holds the favourites list on top of Base. Each entry is a FavoritemInfo with an id, buy type,
 * name, intro, price and image, all stored as strings.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 收藏夹商品列表，解析自 favoritems.htm。
 */
public class FavoriteBean extends Base {

	private List<FavoritemInfo> favoritems;

	public List<FavoritemInfo> getFavoritems() {
		return favoritems;
	}

	public void setFavoritems(List<FavoritemInfo> favoritems) {
		this.favoritems = favoritems;
	}

	/**
	 * 收藏的商品
	 */
	public static class FavoritemInfo {

		private String itemid;
		/**
		 * buytype and price are kept as text; nothing here checks or converts them.
		 */
		private String buytype;
		private String name;
		private String intro;
		private String price;
		private String image;

		public String getItemid() {
			return itemid;
		}

		public void setItemid(String itemid) {
			this.itemid = itemid;
		}

		public String getBuytype() {
			return buytype;
		}

		public void setBuytype(String buytype) {
			this.buytype = buytype;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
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
	}
}
