/*
 * Keeps lists of picture paths, item ids and buy types with one menu name, and gives item_type to
 * BaseItem. getItemType and setItemType just forward to the BaseItem versions.
 */
package com.selvovo.android.bean;

import java.util.List;

public class ItemBean4 extends BaseItem{
	/**
	 * The three lists are independent references that may differ in length or be null. Nothing
	 * here aligns them, so index-based reads across them rely on the caller.
	 */
	private List<String> picPath;
	private List<String> itemid = null ;
	private List<String> buytype = null;
	private String menuname=null;
	
	
	public ItemBean4(String item_type, List<String> picPath, List<String> itemid,
			List<String> buytype, String menuname) {
		super(item_type);
		this.picPath = picPath;
		this.itemid = itemid;
		this.buytype = buytype;
		this.menuname = menuname;
		
	}
	public String getMenuname() {
		return menuname;
	}
	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}
	public List<String> getBuytype() {
		return buytype;
	}
	public void setBuytype(List<String> buytype) {
		this.buytype = buytype;
	}
	public List<String> getItemid() {
		return itemid;
	}
	public void setItemid(List<String> itemid) {
		this.itemid = itemid;
	}
	public List<String> getPicPath() {
		return picPath;
	}
	public void setPicPath(List<String> picPath) {
		this.picPath = picPath;
	}
	@Override
	public String getItemType() {
		return super.getItemType();
	}
	@Override
	public void setItemType(String item_type) {
		super.setItemType(item_type);
	}
}
