/*
 * Carries a list of order box entries on top of BaseFoodBox, each entry a flat record of order,
 * delivery and picture fields. Every value in an entry is a String with a plain getter and setter,
 * with no parsing, checks or defaults. Counts, dates and flags therefore come out exactly as they
 * were set, and are null until then. Code that reads an entry must convert and null-check each
 * value itself.
 */
package com.selvovo.android.bean;

import java.util.List;

public class OrderBoxListBean extends BaseFoodBox {

    /**
     * Holds the list reference passed to the setter, so later edits to that list show through the
     * getter; it is null until set, so check before iterating.
     */
    private List<OrderBoxBean> orderBoxList;

    public List<OrderBoxBean> getOrderBoxList() {
        return orderBoxList;
    }

    public void setOrderBoxList(List<OrderBoxBean> orderBoxList) {
        this.orderBoxList = orderBoxList;
    }

    /**
     * Static nested, so an entry can be built on its own with new OrderBoxListBean.OrderBoxBean()
     * without any outer instance. java.lang.String is written out in full here but is the same
     * type as String.
     */
    public static class OrderBoxBean {

        /**
         * The two picture URL fields are separate and neither falls back to the other, so a caller
         * that shows one must pick which and handle its null.
         */
        private java.lang.String onlinePictureUrl;
        private java.lang.String addressId;
        private java.lang.String itemDesc;
        private java.lang.String weixinPictureUrl;
        private java.lang.String deliveryAddress;
        /**
         * totalNum and currentNum are text. Comparing them needs Integer.parseInt or similar
         * first, which throws on null, empty or non-numeric values, and comparing the raw strings
         * orders "10" before "9".
         */
        private java.lang.String totalNum;
        private java.lang.String orderCode;
        /**
         * deliveryDate, deliveryTimeSpan and weekName are stored independently, so nothing keeps
         * the week name in step with the date.
         */
        private java.lang.String deliveryDate;
        private java.lang.String deliveryTimeSpan;
        private java.lang.String weekName;
        private java.lang.String currentNum;
        /**
         * isDelivered and canChooseDish are string flags, not booleans. Test them with equals
         * called on a literal, which gives false rather than throwing when the field is null.
         */
        private java.lang.String isDelivered;
        private java.lang.String canChooseDish;
        private java.lang.String packageName;
        private java.lang.String frequency;
        private java.lang.String orderId;
        private java.lang.String statusName;

        public java.lang.String getOnlinePictureUrl() {
            return onlinePictureUrl;
        }

        public void setOnlinePictureUrl(java.lang.String onlinePictureUrl) {
            this.onlinePictureUrl = onlinePictureUrl;
        }

        public java.lang.String getAddressId() {
            return addressId;
        }

        public void setAddressId(java.lang.String addressId) {
            this.addressId = addressId;
        }

        public java.lang.String getItemDesc() {
            return itemDesc;
        }

        public void setItemDesc(java.lang.String itemDesc) {
            this.itemDesc = itemDesc;
        }

        public java.lang.String getWeixinPictureUrl() {
            return weixinPictureUrl;
        }

        public void setWeixinPictureUrl(java.lang.String weixinPictureUrl) {
            this.weixinPictureUrl = weixinPictureUrl;
        }

        public java.lang.String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(java.lang.String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public java.lang.String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(java.lang.String totalNum) {
            this.totalNum = totalNum;
        }

        public java.lang.String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(java.lang.String orderCode) {
            this.orderCode = orderCode;
        }

        public java.lang.String getDeliveryDate() {
            return deliveryDate;
        }

        public void setDeliveryDate(java.lang.String deliveryDate) {
            this.deliveryDate = deliveryDate;
        }

        public java.lang.String getDeliveryTimeSpan() {
            return deliveryTimeSpan;
        }

        public void setDeliveryTimeSpan(java.lang.String deliveryTimeSpan) {
            this.deliveryTimeSpan = deliveryTimeSpan;
        }

        public java.lang.String getWeekName() {
            return weekName;
        }

        public void setWeekName(java.lang.String weekName) {
            this.weekName = weekName;
        }

        public java.lang.String getCurrentNum() {
            return currentNum;
        }

        public void setCurrentNum(java.lang.String currentNum) {
            this.currentNum = currentNum;
        }

        public java.lang.String getIsDelivered() {
            return isDelivered;
        }

        public void setIsDelivered(java.lang.String isDelivered) {
            this.isDelivered = isDelivered;
        }

        public java.lang.String getCanChooseDish() {
            return canChooseDish;
        }

        public void setCanChooseDish(java.lang.String canChooseDish) {
            this.canChooseDish = canChooseDish;
        }

        public java.lang.String getPackageName() {
            return packageName;
        }

        public void setPackageName(java.lang.String packageName) {
            this.packageName = packageName;
        }

        public java.lang.String getFrequency() {
            return frequency;
        }

        public void setFrequency(java.lang.String frequency) {
            this.frequency = frequency;
        }

        public java.lang.String getOrderId() {
            return orderId;
        }

        public void setOrderId(java.lang.String orderId) {
            this.orderId = orderId;
        }

        public java.lang.String getStatusName() {
            return statusName;
        }

        public void setStatusName(java.lang.String statusName) {
            this.statusName = statusName;
        }
    }
}
