/*
 * Holds one item-type string; the only constructor always overwrites the initial "0", even with
 * null.
 */
package com.selvovo.android.bean;

public class BaseItem {
	private String item_type = "0";
	
	public BaseItem(String item_type) {
		this.item_type = item_type;
	}

	public String getItemType() {
		return item_type;
	}

	public void setItemType(String item_type) {
		this.item_type = item_type;
	}
	
}
