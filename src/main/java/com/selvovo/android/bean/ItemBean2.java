package com.selvovo.android.bean;

import java.util.List;

/**
 * Holds lists of picture paths, item ids and buy types plus one menu name, with the item type
 * passed to BaseItem. The getItemType and setItemType overrides only forward to BaseItem.
 */
public class ItemBean2 extends BaseItem{
    /**
     * picPath, itemid and buytype are separate lists with no check that their sizes match. Reading
     * index i from all three assumes the caller built them in step.
     */
    private List<String> picPath;
    private List<String> itemid = null ;
    private List<String> buytype = null;
    private String menuname=null;

    
    public ItemBean2(String item_type, List<String> picPath, List<String> itemid,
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
