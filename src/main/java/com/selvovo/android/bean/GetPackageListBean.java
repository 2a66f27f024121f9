/*
 * Adds a list of packages, each a code and name pair, to BaseFoodBox's success flag and message.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 可选套餐列表，解析自 api/getPackageList.htm。
 */
public class GetPackageListBean extends BaseFoodBox {

	private List<PackageListBean> packageList;

	public List<PackageListBean> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<PackageListBean> packageList) {
		this.packageList = packageList;
	}

	/**
	 * 一个套餐
	 */
	public static class PackageListBean {

		/**
		 * Both values are strings, and the enclosing list is null until set.
		 */
		private String packageCode;
		private String packageName;

		public String getPackageCode() {
			return packageCode;
		}

		public void setPackageCode(String packageCode) {
			this.packageCode = packageCode;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
	}
}
