/*
 * Wraps one order box detail record. The outer bean only stores and returns an OrderBoxDetailData
 * reference, while the inner class holds 17 String fields with a setter and getter each. The inner
 * class is not static, so every detail object is tied to an enclosing FoodBoxDetailBean instance.
 * No accessor copies, checks or converts its value, and the detail stays null until
 * setOrderBoxDetail is called.
 */
package com.selvovo.android.bean;

/**
 * 食物盒详情
 */
public class FoodBoxDetailBean extends BaseFoodBox {
    /**
     * Stores the reference as given, so the same OrderBoxDetailData stays shared with, and
     * changeable by, whoever passed it in. Null is accepted.
     */
    public void setOrderBoxDetail(OrderBoxDetailData orderBoxDetail) {
        this.orderBoxDetail = orderBoxDetail;
    }

    /**
     * Returns null until a detail has been set, so callers must check before reading its fields.
     */
    public OrderBoxDetailData getOrderBoxDetail() {
        return orderBoxDetail;
    }

    private OrderBoxDetailData orderBoxDetail;

    /**
     * Non-static inner class: creating one needs an outer instance, as in outerBean.new
     * OrderBoxDetailData(). Each instance keeps a hidden reference to that outer bean.
     */
    public class OrderBoxDetailData {

        /**
         * All fields are Strings and start null; ids, dates and flags are kept as raw text.
         */
        private String			addressId;
        private String			canChooseDish;
        /**
         * currentNum and totalNum are counts stored as text, so they must be parsed before
         * arithmetic. Nothing here enforces that currentNum does not exceed totalNum.
         */
        private String			currentNum;
        private String			deliveryAddress;
        private String			deliveryDate;
        private String			deliveryTimeSpan;
        private String			frequency;
        /**
         * isDelivered and canChooseDish are String flags, so tests must compare exact text rather
         * than read a boolean.
         */
        private String			isDelivered;
        private String			itemDesc;
        /**
         * onlinePictureUrl and weixinPictureUrl are two independent URL strings. Neither is
         * validated, and neither falls back to the other.
         */
        private String			onlinePictureUrl;
        private String			orderCode;
        private String			orderId;
        private String			packageName;
        private String			statusName;
        private String			totalNum;
        private String			weekName;
        private String			weixinPictureUrl;
        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setCanChooseDish(String canChooseDish) {
            this.canChooseDish = canChooseDish;
        }

        public String getCanChooseDish() {
            return canChooseDish;
        }

        public void setCurrentNum(String currentNum) {
            this.currentNum = currentNum;
        }

        public String getCurrentNum() {
            return currentNum;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryDate(String deliveryDate) {
            this.deliveryDate = deliveryDate;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public void setDeliveryTimeSpan(String deliveryTimeSpan) {
            this.deliveryTimeSpan = deliveryTimeSpan;
        }

        public String getDeliveryTimeSpan() {
            return deliveryTimeSpan;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setIsDelivered(String isDelivered) {
            this.isDelivered = isDelivered;
        }

        public String getIsDelivered() {
            return isDelivered;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public void setOnlinePictureUrl(String onlinePictureUrl) {
            this.onlinePictureUrl = onlinePictureUrl;
        }

        public String getOnlinePictureUrl() {
            return onlinePictureUrl;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setWeekName(String weekName) {
            this.weekName = weekName;
        }

        public String getWeekName() {
            return weekName;
        }

        public void setWeixinPictureUrl(String weixinPictureUrl) {
            this.weixinPictureUrl = weixinPictureUrl;
        }

        public String getWeixinPictureUrl() {
            return weixinPictureUrl;
        }


    }
}
