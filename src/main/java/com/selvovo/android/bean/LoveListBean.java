/*
 * Wraps one list of vegetables from either the like query or the dislike query. The same
 * likeProducts field carries both, so the caller has to remember which request produced it. Each
 * entry holds an id, a name and an image address, all as strings.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 喜欢 / 不喜欢的蔬菜列表，解析自 vegApp/selLikeList.htm 与 vegApp/selDisLikeList.htm（两者都放在 likeProducts 里）。
 */
public class LoveListBean extends BaseBox {

	private List<LoveProductsInfo> likeProducts;

	public List<LoveProductsInfo> getLikeProducts() {
		return likeProducts;
	}

	public void setLikeProducts(List<LoveProductsInfo> likeProducts) {
		this.likeProducts = likeProducts;
	}

	/**
	 * 一种蔬菜
	 */
	public static class LoveProductsInfo {

		/**
		 * Held as text; no numeric parsing is done here.
		 */
		private String productId;
		private String productName;
		private String productImageUrl;

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getProductImageUrl() {
			return productImageUrl;
		}

		public void setProductImageUrl(String productImageUrl) {
			this.productImageUrl = productImageUrl;
		}
	}
}
