/*
 * Plain data holders for the home-page response. The outer class extends Base and holds six lists,
 * and each nested static class models one element of one of those lists as string fields with
 * getter and setter pairs. Nothing here checks or converts values, so numbers, flags and layout
 * codes stay strings, and every list is null until its setter runs. Only the two search types
 * implement Parcelable, so only they can travel inside an Intent.
 */
package com.selvovo.android.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据，解析自 index.htm；MainFragment 把原始 json 存在 "index_json_data"，栏目商品页再从中读取 column。
 */
public class IndexBean extends Base {

	/**
	 * Order is kept as parsed, so the first slide here is the first one shown by whatever iterates
	 * this list.
	 */
	private List<SlideBean> slides;
	private List<NewBean> news;
	private List<FloorBean> floor;
	/**
	 * A column either links to a web page or lists items, so code reading this list has to handle
	 * both kinds of entry.
	 */
	private List<ColumnBean> column;
	/**
	 * Typed as ArrayList rather than List because Intent.putParcelableArrayListExtra accepts only
	 * an ArrayList of Parcelable elements.
	 */
	private ArrayList<HotSearchBean> hotsearch;
	/**
	 * Also an ArrayList, for the same reason as hotsearch.
	 */
	private ArrayList<SearchRecommendBean> searchrecommend;

	public List<SlideBean> getSlides() {
		return slides;
	}

	public void setSlides(List<SlideBean> slides) {
		this.slides = slides;
	}

	public List<NewBean> getNews() {
		return news;
	}

	public void setNews(List<NewBean> news) {
		this.news = news;
	}

	public List<FloorBean> getFloor() {
		return floor;
	}

	public void setFloor(List<FloorBean> floor) {
		this.floor = floor;
	}

	public List<ColumnBean> getColumn() {
		return column;
	}

	public void setColumn(List<ColumnBean> column) {
		this.column = column;
	}

	public ArrayList<HotSearchBean> getHotsearch() {
		return hotsearch;
	}

	public void setHotsearch(ArrayList<HotSearchBean> hotsearch) {
		this.hotsearch = hotsearch;
	}

	public ArrayList<SearchRecommendBean> getSearchrecommend() {
		return searchrecommend;
	}

	public void setSearchrecommend(ArrayList<SearchRecommendBean> searchrecommend) {
		this.searchrecommend = searchrecommend;
	}

	/**
	 * 广告轮播图；gotomethod 为 search/shopmenu/poster/shopitem，param 为对应参数
	 */
	public static class SlideBean {

		private String image;
		/**
		 * This code decides what param means, so read the two fields together; an unknown or null
		 * code is not rejected here.
		 */
		private String gotomethod;
		private String param;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getGotomethod() {
			return gotomethod;
		}

		public void setGotomethod(String gotomethod) {
			this.gotomethod = gotomethod;
		}

		public String getParam() {
			return param;
		}

		public void setParam(String param) {
			this.param = param;
		}
	}

	/**
	 * 公告
	 */
	public static class NewBean {

		private String newsurl;

		public String getNewsurl() {
			return newsurl;
		}

		public void setNewsurl(String newsurl) {
			this.newsurl = newsurl;
		}
	}

	/**
	 * 楼层；floorlayout 为 "1" 到 "6"，对应六种版式
	 */
	public static class FloorBean {

		/**
		 * A string code, so compare it with "1".equals(...) and similar rather than with numbers;
		 * a value outside the six listed ones passes through unchecked.
		 */
		private String floorlayout;
		private String menuname;
		private List<AdsBean> ads;

		public String getFloorlayout() {
			return floorlayout;
		}

		public void setFloorlayout(String floorlayout) {
			this.floorlayout = floorlayout;
		}

		public String getMenuname() {
			return menuname;
		}

		public void setMenuname(String menuname) {
			this.menuname = menuname;
		}

		public List<AdsBean> getAds() {
			return ads;
		}

		public void setAds(List<AdsBean> ads) {
			this.ads = ads;
		}
	}

	/**
	 * 楼层里的一张图；param 为商品 itemid
	 */
	public static class AdsBean {

		private String image;
		private String param;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getParam() {
			return param;
		}

		public void setParam(String param) {
			this.param = param;
		}
	}

	/**
	 * 栏目；columnlink 不为空时打开该网页，否则显示 items
	 */
	public static class ColumnBean {

		private String columnname;
		private String columnicon;
		/**
		 * When this holds a link, items is not shown, so the two fields are read together and
		 * neither is cleared here.
		 */
		private String columnlink;
		private List<ItemsBean> items;

		public String getColumnname() {
			return columnname;
		}

		public void setColumnname(String columnname) {
			this.columnname = columnname;
		}

		public String getColumnicon() {
			return columnicon;
		}

		public void setColumnicon(String columnicon) {
			this.columnicon = columnicon;
		}

		public String getColumnlink() {
			return columnlink;
		}

		public void setColumnlink(String columnlink) {
			this.columnlink = columnlink;
		}

		public List<ItemsBean> getItems() {
			return items;
		}

		public void setItems(List<ItemsBean> items) {
			this.items = items;
		}
	}

	/**
	 * 栏目里的商品
	 */
	public static class ItemsBean {

		private String itemid;
		private String buytype;
		private String name;
		private String intro;
		/**
		 * Kept as the server's text; no currency unit or decimal scale is applied in this class.
		 */
		private String price;
		private String image;

		public String getItemid() {
			return itemid;
		}

		public void setItemid(String itemid) {
			this.itemid = itemid;
		}

		public String getBuytype() {
			return buytype;
		}

		public void setBuytype(String buytype) {
			this.buytype = buytype;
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

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}

	/**
	 * 热门搜索词；随 Intent 传给搜索页，所以是 Parcelable
	 */
	public static class HotSearchBean implements Parcelable {

		private String word;

		public String getWord() {
			return word;
		}

		public void setWord(String word) {
			this.word = word;
		}

		/**
		 * Public no-arg constructor, so an instance can be created empty and then filled through
		 * setWord.
		 */
		public HotSearchBean() {
		}

		/**
		 * Rebuilds the object by reading the one string that writeToParcel wrote. If a field is
		 * added, both methods must read and write it in the same order.
		 */
		protected HotSearchBean(Parcel in) {
			word = in.readString();
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so the content flag is 0.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// A null word is written as null, and readString returns null for it when the object
			// is rebuilt.
			dest.writeString(word);
		}

		/**
		 * Android looks this field up by the exact name CREATOR, so it must stay public static
		 * final or the Intent extra cannot be unparcelled.
		 */
		public static final Creator<HotSearchBean> CREATOR = new Creator<HotSearchBean>() {
			@Override
			public HotSearchBean createFromParcel(Parcel in) {
				return new HotSearchBean(in);
			}

			@Override
			public HotSearchBean[] newArray(int size) {
				// Only allocates the array; the framework fills it by calling createFromParcel
				// once per element.
				return new HotSearchBean[size];
			}
		};
	}

	/**
	 * 搜索推荐；随 Intent 传给搜索页，所以是 Parcelable
	 */
	public static class SearchRecommendBean implements Parcelable {

		public SearchRecommendBean() {
		}

		protected SearchRecommendBean(Parcel in) {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

		public static final Creator<SearchRecommendBean> CREATOR = new Creator<SearchRecommendBean>() {
			@Override
			public SearchRecommendBean createFromParcel(Parcel in) {
				return new SearchRecommendBean(in);
			}

			@Override
			public SearchRecommendBean[] newArray(int size) {
				return new SearchRecommendBean[size];
			}
		};
	}
}
