/*
 * Lists the user's stored-value cards and extends BaseBox. Each StoreMoneyCard keeps its number,
 * name, balance and validity dates as strings. The only logic is bdRestAmount, which turns a
 * balance string into a double rounded to cents.
 */
package com.selvovo.android.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 用户的储值卡列表，解析自 cardApp/cardManageList.htm。
 */
public class StoreMoneyListBean extends BaseBox {

	private List<StoreMoneyCard> cardList;

	public List<StoreMoneyCard> getCardList() {
		return cardList;
	}

	public void setCardList(List<StoreMoneyCard> cardList) {
		this.cardList = cardList;
	}

	/**
	 * 一张储值卡；restAmount 为余额（元），createDate 至 date 为有效期
	 */
	public static class StoreMoneyCard {

		private String cardNo;
		private String cardName;
		private String restAmount;
		private String createDate;
		private String date;

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getCardName() {
			return cardName;
		}

		public void setCardName(String cardName) {
			this.cardName = cardName;
		}

		public String getRestAmount() {
			return restAmount;
		}

		public void setRestAmount(String restAmount) {
			this.restAmount = restAmount;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		/**
		 * 金额保留两位小数（四舍五入）
		 */
		public double bdRestAmount(String restAmount) {
			// Uses the argument, not the field, so pass getRestAmount(). Example: "12.345" becomes
			// 12.35 and "12.344" becomes 12.34. Null throws a NullPointerException, and text that
			// is not a number throws a NumberFormatException.
			return new BigDecimal(restAmount).setScale(2, RoundingMode.HALF_UP).doubleValue();
		}
	}
}
