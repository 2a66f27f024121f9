/*
 * Describes delivery options for one item on top of Base's pagename and error state: the item id,
 * name and spec, two count strings, a list of Availabledays entries each giving a day, its display
 * text and a has-vegbox marker, and a list of Deliverytimespan entries each giving an id, name and
 * remark. All values are Strings, and both lists stay null until set.
 */
package com.selvovo.android.bean;

public class DeliveryRuleSetBean extends Base {

	private String spec;

	private java.util.List<Availabledays> availabledays;

	private String itemname;

	private java.util.List<Deliverytimespan> deliverytimespan;
	/**
	 * totalcnt and delivercnt are kept as text, so comparing them numerically needs parsing, and
	 * either may be null until set.
	 */
	private String totalcnt;
	private String delivercnt;

	private String itemid;

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getSpec() {
		return this.spec;
	}

	public void setAvailabledays(java.util.List<Availabledays> availabledays) {
		this.availabledays = availabledays;
	}

	public java.util.List<Availabledays> getAvailabledays() {
		return this.availabledays;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemname() {
		return this.itemname;
	}

	public void setDeliverytimespan(
			java.util.List<Deliverytimespan> deliverytimespan) {
		this.deliverytimespan = deliverytimespan;
	}

	public java.util.List<Deliverytimespan> getDeliverytimespan() {
		return this.deliverytimespan;
	}

	public void setTotalcnt(String totalcnt) {
		this.totalcnt = totalcnt;
	}

	public String getTotalcnt() {
		return this.totalcnt;
	}

	public void setDelivercnt(String delivercnt) {
		this.delivercnt = delivercnt;
	}

	public String getDelivercnt() {
		return this.delivercnt;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getItemid() {
		return this.itemid;
	}

	/**
	 * Declared as an inner, non-static class, so each instance needs an enclosing
	 * DeliveryRuleSetBean, as in bean.new Availabledays(), and keeps a hidden reference to that
	 * outer bean.
	 */
	public class Availabledays {
		private String daystr;

		private String day;

		private String hasvegbox;

		public void setDaystr(String daystr) {
			this.daystr = daystr;
		}

		public String getDaystr() {
			return this.daystr;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public String getDay() {
			return this.day;
		}

		public void setHasvegbox(String hasvegbox) {
			this.hasvegbox = hasvegbox;
		}

		public String getHasvegbox() {
			return this.hasvegbox;
		}

	}

	/**
	 * Also an inner class, so the same enclosing-instance rule applies when creating it.
	 */
	public class Deliverytimespan {
		private String timespanremark;

		private String timespanname;

		private String timespanid;

		public void setTimespanremark(String timespanremark) {
			this.timespanremark = timespanremark;
		}

		public String getTimespanremark() {
			return this.timespanremark;
		}

		public void setTimespanname(String timespanname) {
			this.timespanname = timespanname;
		}

		public String getTimespanname() {
			return this.timespanname;
		}

		public void setTimespanid(String timespanid) {
			this.timespanid = timespanid;
		}

		public String getTimespanid() {
			return this.timespanid;
		}

	}
}
