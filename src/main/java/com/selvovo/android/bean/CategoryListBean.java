/*
 * Models a three-level category tree: the top list holds first-level menus, each first-level menu
 * holds second-level menus, and each of those holds third-level entries. It has only plain getters
 * and setters and extends Base. Every list is null until set, so code walking the tree should
 * check each level.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 店铺商品分类（三级菜单），解析自 category.htm；MainTypeFragment 把原始 json 存在 "category_json_data" 供分类页再读。
 */
public class CategoryListBean extends Base {

	private List<ShopMenuBeanSub> shopmenu;

	public List<ShopMenuBeanSub> getShopmenu() {
		return shopmenu;
	}

	public void setShopmenu(List<ShopMenuBeanSub> shopmenu) {
		this.shopmenu = shopmenu;
	}

	/**
	 * 一级分类
	 */
	public static class ShopMenuBeanSub {

		/**
		 * First-level entries carry a name, picture and intro but no menuid, unlike the two levels
		 * below.
		 */
		private String menuname;
		private String picture;
		private String intro;
		private List<SubMenuBeanSecond> submenu;

		public String getMenuname() {
			return menuname;
		}

		public void setMenuname(String menuname) {
			this.menuname = menuname;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public List<SubMenuBeanSecond> getSubmenu() {
			return submenu;
		}

		public void setSubmenu(List<SubMenuBeanSecond> submenu) {
			this.submenu = submenu;
		}
	}

	/**
	 * 二级分类
	 */
	public static class SubMenuBeanSecond {

		private String menuid;
		private String menuname;
		/**
		 * This field has the same name, submenu, as the first level's, but it holds the
		 * third-level type.
		 */
		private List<SubMenuBeanThird> submenu;

		public String getMenuid() {
			return menuid;
		}

		public void setMenuid(String menuid) {
			this.menuid = menuid;
		}

		public String getMenuname() {
			return menuname;
		}

		public void setMenuname(String menuname) {
			this.menuname = menuname;
		}

		public List<SubMenuBeanThird> getSubmenu() {
			return submenu;
		}

		public void setSubmenu(List<SubMenuBeanThird> submenu) {
			this.submenu = submenu;
		}
	}

	/**
	 * 三级分类
	 */
	public static class SubMenuBeanThird {

		/**
		 * The third level has no submenu, so the tree ends here.
		 */
		private String menuid;
		private String menuname;
		private String picture;
		private String intro;

		public String getMenuid() {
			return menuid;
		}

		public void setMenuid(String menuid) {
			this.menuid = menuid;
		}

		public String getMenuname() {
			return menuname;
		}

		public void setMenuname(String menuname) {
			this.menuname = menuname;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}
	}
}
