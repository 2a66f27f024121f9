/*
 * Holds vegetables whose like or dislike can be set, as a list of ProductsInfo, and extends
 * BaseBox. The partial list request and the full list request return the same shape. Each entry
 * carries an id, a name, an image and a three-state likeFlag, all as strings.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 可设置喜好的蔬菜，解析自 vegApp/selVegeList.htm 与 vegApp/selVegeListAll.htm。
 */
public class SelVegetableCateogryList extends BaseBox {

	private List<ProductsInfo> products;

	public List<ProductsInfo> getProducts() {
		return products;
	}

	public void setProducts(List<ProductsInfo> products) {
		this.products = products;
	}

	/**
	 * 一种蔬菜；likeFlag 为 "1" 喜欢、"0" 不喜欢、"" 未设置
	 */
	public static class ProductsInfo {

		private String productId;
		private String productName;
		private String productImageUrl;
		/**
		 * Compare it as a string; null is not one of the listed states and is kept as it is.
		 */
		private String likeFlag;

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

		public String getLikeFlag() {
			return likeFlag;
		}

		public void setLikeFlag(String likeFlag) {
			this.likeFlag = likeFlag;
		}
	}
}
