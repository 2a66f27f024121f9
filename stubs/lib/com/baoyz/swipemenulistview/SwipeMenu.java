/*
 * Stand-in for the swipe-menu list library's SwipeMenu, written for this project from its
 * callers (FavoriteActivity, ShopCarActivity); not the original library.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单: 按添加顺序从左到右排列的按钮
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
