/*
 * Extends BaseFoodBox with a list of dishItem entries, each describing one product by id, name,
 * image link, category, like state, a flag and two quantities. Every entry value, currentNum and
 * stockNum included, is a String, so callers must parse the quantities before comparing them.
 */
package com.selvovo.android.bean;

public class ChooseLeafBean extends BaseFoodBox {
	/**
	 * Java keeps type names and field names apart, so this field and its element type can both be
	 * called dishItem; the list stays null until setDishItem is called.
	 */
	private java.util.List<dishItem> dishItem;
	
	/**
	 * Only runs BaseFoodBox's no-argument constructor; dishItem stays null.
	 */
	public ChooseLeafBean() {
		super();
	}

	public void setDishItem(java.util.List<dishItem> dishItem) {
		this.dishItem = dishItem;
	}
	public java.util.List<dishItem> getDishItem() {
		return dishItem;
	}

	/**
	 * Static nested, so entries can be created as new ChooseLeafBean.dishItem() without a
	 * ChooseLeafBean instance.
	 */
	public static class dishItem {
		private String currentNum;
		private String flag;
		private String isLike;
		private String productCategory;
		private String productCategoryName;
		private String productId;
		private String productImageUrl;
		private String productName;
		private String stockNum;
		public void setCurrentNum(String currentNum) {
			this.currentNum = currentNum;
		}
		public String getCurrentNum() {
			return currentNum;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
		public String getFlag() {
			return flag;
		}

		public void setIsLike(String isLike) {
			this.isLike = isLike;
		}
		public String getIsLike() {
			return isLike;
		}

		public void setProductCategory(String productCategory) {
			this.productCategory = productCategory;
		}
		public String getProductCategory() {
			return productCategory;
		}

		public void setProductCategoryName(String productCategoryName) {
			this.productCategoryName = productCategoryName;
		}
		public String getProductCategoryName() {
			return productCategoryName;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}
		public String getProductId() {
			return productId;
		}

		public void setProductImageUrl(String productImageUrl) {
			this.productImageUrl = productImageUrl;
		}
		public String getProductImageUrl() {
			return productImageUrl;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}
		public String getProductName() {
			return productName;
		}

		public void setStockNum(String stockNum) {
			this.stockNum = stockNum;
		}
		public String getStockNum() {
			return stockNum;
		}
		
	}
}
