/*
 * Carries a user's bound set-meal cards on top of Base's pagename and error state. The outer bean
 * holds the user id, default address, receiver address and a count, and each MyVegBoxBean in the
 * myvegbox list describes one bound card by type, owner, meal name, image, card number, sku and
 * activation time. Every value, counts and times included, is stored as a String.
 */
package com.selvovo.android.bean;

import java.util.List;

public class BindMealListBean extends Base{

	private String partyid;								//用户编号
	private String memberaddressid;						//默认地址
	private String receiveraddress;
	private String asteriskcnt;							//* 数量
	private List<MyVegBoxBean> myvegbox;				//绑定的卡号
	
	public String getPartyid() {
		return partyid;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

	public String getMemberaddressid() {
		return memberaddressid;
	}

	public void setMemberaddressid(String memberaddressid) {
		this.memberaddressid = memberaddressid;
	}

	public String getReceiveraddress() {
		return receiveraddress;
	}

	public void setReceiveraddress(String receiveraddress) {
		this.receiveraddress = receiveraddress;
	}

	/**
	 * Kept as text, so any arithmetic on this count needs parsing first; null until set.
	 */
	public String getAsteriskcnt() {
		return asteriskcnt;
	}

	public void setAsteriskcnt(String asteriskcnt) {
		this.asteriskcnt = asteriskcnt;
	}

	/**
	 * Returns the stored list object itself, which stays null until setMyvegbox is called, so
	 * callers iterating it need a null check.
	 */
	public List<MyVegBoxBean> getMyvegbox() {
		return myvegbox;
	}

	public void setMyvegbox(List<MyVegBoxBean> myvegbox) {
		this.myvegbox = myvegbox;
	}



	/**
	 * Static nested, so it can be created without an enclosing BindMealListBean, unlike the inner
	 * classes of DeliveryRuleSetBean.
	 */
	public static class MyVegBoxBean {

		private String cardtype;					//卡类型
		private String totalcount;					//当前用户已绑定的套餐数量		
		private String ownername;					//卡主人名字
		private String itemname;					//	套餐名称
		private String image;						//	套餐照片
		private String cardno;						//	方便登录卡号
		private String skuid;						//	套餐ID
		/**
		 * Kept as raw text; no date parsing happens in this class.
		 */
		private String activatetime;

		public String getCardtype() {
			return cardtype;
		}

		public void setCardtype(String cardtype) {
			this.cardtype = cardtype;
		}

		public String getTotalcount() {
			return totalcount;
		}

		public void setTotalcount(String totalcount) {
			this.totalcount = totalcount;
		}

		public String getOwnername() {
			return ownername;
		}

		public void setOwnername(String ownername) {
			this.ownername = ownername;
		}

		public String getItemname() {
			return itemname;
		}

		public void setItemname(String itemname) {
			this.itemname = itemname;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getCardno() {
			return cardno;
		}

		public void setCardno(String cardno) {
			this.cardno = cardno;
		}

		public String getSkuid() {
			return skuid;
		}

		public void setSkuid(String skuid) {
			this.skuid = skuid;
		}

		public String getActivatetime() {
			return activatetime;
		}

		public void setActivatetime(String activatetime) {
			this.activatetime = activatetime;
		}


		
	}
}
