/*
 * Holds picture path, item id and buy type lists plus a menu name, with item_type given to
 * BaseItem. getItemType and setItemType only delegate to BaseItem.
 */
package com.selvovo.android.bean;

import java.util.List;

public class ItemBean6 extends BaseItem{
	private List<String> picPath;
	private List<String> itemid = null;
	private List<String> buytype = null ;
	private String menuname=null;
	/**
	 * Assigns buytype before itemid, out of field order; the order has no effect, since each
	 * assignment stands alone and no list is copied or checked.
	 */
	public ItemBean6(String item_type, List<String> picPath, List<String> itemid,
			List<String> buytype, String menuname) {
		super(item_type);
		this.picPath = picPath;
		this.buytype = buytype;
		this.itemid = itemid;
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
