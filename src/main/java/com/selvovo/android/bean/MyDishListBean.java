/*
 * Holds the dishes already chosen in a meal box as a list of MyDishBean, and extends BaseFoodBox.
 * Each dish carries its category name, which TypeBean values are built from, plus its name, image,
 * count and flag, all as strings.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 餐盒里已选的菜，解析自 api/getMyDishList.htm；flag 为 "1" 时 currentNum 计入已选数量。
 */
public class MyDishListBean extends BaseFoodBox {

	private List<MyDishBean> myDishList;

	public List<MyDishBean> getMyDishList() {
		return myDishList;
	}

	public void setMyDishList(List<MyDishBean> myDishList) {
		this.myDishList = myDishList;
	}

	/**
	 * 一道菜
	 */
	public static class MyDishBean {

		private String productCategoryName;
		private String productName;
		private String productImageUrl;
		/**
		 * A count kept as text, so summing it needs Integer.parseInt, which throws on null or an
		 * empty string.
		 */
		private String currentNum;
		/**
		 * Example: dishes with currentNum "2" and flag "1", and currentNum "3" and flag "0", give
		 * a selected total of 2.
		 */
		private String flag;

		public String getProductCategoryName() {
			return productCategoryName;
		}

		public void setProductCategoryName(String productCategoryName) {
			this.productCategoryName = productCategoryName;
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

		public String getCurrentNum() {
			return currentNum;
		}

		public void setCurrentNum(String currentNum) {
			this.currentNum = currentNum;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
	}
}
