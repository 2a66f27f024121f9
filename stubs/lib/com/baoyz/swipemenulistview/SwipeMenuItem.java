/*
 * Stand-in for the swipe-menu list library's SwipeMenuItem, written for this project from its
 * callers (FavoriteActivity, ShopCarActivity); not the original library.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

/**
 * 侧滑菜单中的一个按钮: 宽度(像素)和图标
 */
public class SwipeMenuItem {

	private int width;
	private int icon;

	/**
	 * context 不保存: 按钮由列表用自己的 context 创建
	 */
	public SwipeMenuItem(Context context) {
	}

	/**
	 * 按钮宽度, 单位像素
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * 按钮图标(drawable 资源id, 0 为无图标)
	 */
	public void setIcon(int resId) {
		this.icon = resId;
	}

	public int getIcon() {
		return icon;
	}
}
