/*
 * Holds one product's detail: flat fields for the item itself plus four lists, for the top slides,
 * the description images, the notes and the other specifications in the same group. It extends
 * Base, and every value, including state and isfavorite, is kept as a string, so callers compare
 * these with string equality. Every nested class is a single-field holder except
 * SamegroupitemsBean, which pairs an itemid with its spec so that another specification can be
 * opened by id.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 商品详情，解析自 viewitem.htm。
 */
public class ProductDetailListBean extends Base {

	private String itemid;
	private String skuid;
	private String name;
	private String intro;
	private String price;
	private String spec;
	private String buytype;
	/**
	 * A string status code passed through as received; no known set of values is enforced here.
	 */
	private String state;
	/**
	 * A string flag, not a boolean; null or an unexpected value is not normalised in this class.
	 */
	private String isfavorite;
	private List<SlidesBean> slides;
	private List<DescimagseBean> descimages;
	private List<NotesBean> notes;
	/**
	 * Nothing here filters out the current item, so it may appear among its own siblings if the
	 * response includes it.
	 */
	private List<SamegroupitemsBean> samegroupitems;

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getSkuid() {
		return skuid;
	}

	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getBuytype() {
		return buytype;
	}

	public void setBuytype(String buytype) {
		this.buytype = buytype;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsfavorite() {
		return isfavorite;
	}

	public void setIsfavorite(String isfavorite) {
		this.isfavorite = isfavorite;
	}

	public List<SlidesBean> getSlides() {
		return slides;
	}

	public void setSlides(List<SlidesBean> slides) {
		this.slides = slides;
	}

	public List<DescimagseBean> getDescimages() {
		return descimages;
	}

	public void setDescimages(List<DescimagseBean> descimages) {
		this.descimages = descimages;
	}

	public List<NotesBean> getNotes() {
		return notes;
	}

	public void setNotes(List<NotesBean> notes) {
		this.notes = notes;
	}

	public List<SamegroupitemsBean> getSamegroupitems() {
		return samegroupitems;
	}

	public void setSamegroupitems(List<SamegroupitemsBean> samegroupitems) {
		this.samegroupitems = samegroupitems;
	}

	/**
	 * 顶部轮播图
	 */
	public static class SlidesBean {

		private String image;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}

	/**
	 * 介绍图片
	 */
	public static class DescimagseBean {

		private String image;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}

	/**
	 * 细节与注意事项（html 文本）
	 */
	public static class NotesBean {

		/**
		 * Raw markup is stored unchanged; this class does no escaping or stripping.
		 */
		private String note;

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}
	}

	/**
	 * 同组的其他规格
	 */
	public static class SamegroupitemsBean {

		/**
		 * Pairs with spec, so a list of specifications can show each label together with the id it
		 * leads to.
		 */
		private String itemid;
		private String spec;

		public String getItemid() {
			return itemid;
		}

		public void setItemid(String itemid) {
			this.itemid = itemid;
		}

		public String getSpec() {
			return spec;
		}

		public void setSpec(String spec) {
			this.spec = spec;
		}
	}
}
