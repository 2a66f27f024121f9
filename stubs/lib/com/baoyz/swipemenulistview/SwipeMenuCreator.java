/*
 * Stand-in for the swipe-menu list library's SwipeMenuCreator, written for this project from its
 * callers (FavoriteActivity, ShopCarActivity); not the original library.
 */
package com.baoyz.swipemenulistview;

/**
 * 为每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
