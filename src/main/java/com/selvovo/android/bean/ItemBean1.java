/*
 * Holds one picture path, item id, buy type and menu name as Strings, beside the item type handled
 * by BaseItem. The constructor hands item_type to BaseItem and stores the rest. The getItemType
 * and setItemType overrides only forward to BaseItem, so they behave like the inherited methods.
 */
package com.selvovo.android.bean;

public class ItemBean1 extends BaseItem{
    private String picPath = null;
    private String itemid = null ;
    private String buytype = null;
    private String menuname=null;

    public ItemBean1(String item_type, String picPath, String itemid,
            String buytype, String menuname) {
        // item_type goes only to BaseItem's constructor; this class keeps no copy of it.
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
    public String getBuytype() {
        return buytype;
    }
    public void setBuytype(String buytype) {
        this.buytype = buytype;
    }
    public String getPicPath() {
        return picPath;
    }
    public String getItemid() {
        return itemid;
    }
    public void setItemid(String itemid) {
        this.itemid = itemid;
    }
    public void setPicPath(String picPath) {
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
