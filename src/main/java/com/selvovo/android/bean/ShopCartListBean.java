/*
 * Holds the shopping cart listing: totals and fees as strings, promotion group names, and a list
 * of CartitemBean entries. Every getter returns exactly what its setter stored, so totals such as
 * amountpayable are never derived from the items here. Lists are kept and returned by reference
 * rather than copied, so edits made through a getter's result change this object.
 */
package com.selvovo.android.bean;

import java.util.List;

public class ShopCartListBean extends Base {

    private String partyid;
    private String updatetime;
    /**
     * Element type is the static CartitemBean below, a separate class from
     * SettleAccountsBean.CartItemsBean.
     */
    private List<CartitemBean> cartitems;
    private String listprice;
    private String itemtotalcnt;
    /**
     * Not recomputed when cartitems changes; it is whatever value was last set.
     */
    private String amountpayable;
    private String deliveryfee;
    private String discountamount;
    /**
     * Stored by reference; null and an empty list are different states.
     */
    private List<String> promogrps;
    public String getDeliveryfee() {
        return deliveryfee;
    }

    public void setDeliveryfee(String deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getListprice() {
        return listprice;
    }

    public void setListprice(String listprice) {
        this.listprice = listprice;
    }

    public String getItemtotalcnt() {
        return itemtotalcnt;
    }

    public void setItemtotalcnt(String itemtotalcnt) {
        this.itemtotalcnt = itemtotalcnt;
    }

    public String getAmountpayable() {
        return amountpayable;
    }

    public void setAmountpayable(String amountpayable) {
        this.amountpayable = amountpayable;
    }

    public String getDiscountamount() {
        return discountamount;
    }

    public void setDiscountamount(String discountamount) {
        this.discountamount = discountamount;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public List<String> getPromogrps() {
        return promogrps;
    }

    public void setPromogrps(List<String> promogrps) {
        this.promogrps = promogrps;
    }

    public List<CartitemBean> getCartitems() {
        return cartitems;
    }

    public void setCartitems(List<CartitemBean> cartitems) {
        this.cartitems = cartitems;
    }

    /**
     * Static, so instances need no enclosing ShopCartListBean. Compared with
     * SettleAccountsBean.CartItemsBean, it adds buytype and stores quantity as an int.
     */
    public static class CartitemBean {

        private String name;
        private String intro;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Kept as raw text with no checks on its value.
         */
        private String buytype;
        private String price;
        private String image;
        /**
         * An int, so an unset quantity reads as 0 rather than null, unlike the String quantity in
         * SettleAccountsBean.CartItemsBean.
         */
        private int quantity;
        private String itemid;
        /**
         * Stored as text and not computed from price times quantity.
         */
        private String subtotal;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBuytype() {
            return buytype;
        }

        public void setBuytype(String buytype) {
            this.buytype = buytype;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
