/*
 * Holds the checkout summary as plain data: counts and money values as strings, plus lists of cart
 * items, electronic tickets, delivery addresses, delivery time spans, payment methods and invoice
 * records, each typed by a nested class. Every getter returns exactly what its setter stored, with
 * no parsing, checking or defaulting, so a field that was never set reads as null. Nothing here
 * computes a total, so any relation between listprice, discountamount, deliveryfee and
 * amountpayable depends on whoever fills and reads the object. Two nested types, Addresses and
 * deliverytimespan, are inner classes bound to an enclosing instance, while the other four are
 * static.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * All numeric values are kept as String, so callers must parse them before doing arithmetic and
 * must handle null or non-numeric text themselves.
 */
public class SettleAccountsBean extends Base {

    private String totalcnt;  // 购买总数
    private String delivercnt; // 配送商品数量
    private String etktcnt;   //商品券数量
    private String etktamnt;  //商品券金额
    private List<EticketsBean> etickets;    //商品券信息
    private List<Addresses> addresses;    //商品配送地址列表
    private List<deliverytimespan> deliverytimespans;   //  商品配送时间列表
    private List<PaymentMethodBean> paymentmethod; //支付方式列表
    private List<MemberInvoicesBean> memberinvoices;  //发票列表
    private String deliveryfee; // 商城配送费用
    /**
     * Stored as raw text; no date or time parsing happens in this class.
     */
    private String updatetime;
    /**
     * Uses the static CartItemsBean declared below, whose quantity is a String, unlike the int
     * quantity in ShopCartListBean.CartitemBean.
     */
    private List<CartItemsBean> cartitems;
    /**
     * listprice, itemtotalcnt and discountamount are set independently of cartitems; nothing
     * recomputes them when the item list changes.
     */
    private String listprice;
    private String itemtotalcnt;
    private String discountamount;
    /**
     * This is the only field here with an underscore in its name, and its getter and setter keep
     * that underscore.
     */
    private String order_scheduler_id;

    private String partyid;
    /**
     * Plain strings with no element type of their own; an empty list and null are different states
     * a caller may receive.
     */
    private List<String> promogrps;
    /**
     * Not derived from listprice, discountamount or deliveryfee inside this class; it is whatever
     * value was last set.
     */
    private String amountpayable;

    public String getOrder_scheduler_id() {
        return order_scheduler_id;
    }

    public void setOrder_scheduler_id(String order_scheduler_id) {
        this.order_scheduler_id = order_scheduler_id;
    }


    public String getTotalcnt() {
        return totalcnt;
    }

    public void setTotalcnt(String totalcnt) {
        this.totalcnt = totalcnt;
    }

    public String getDelivercnt() {
        return delivercnt;
    }

    public void setDelivercnt(String delivercnt) {
        this.delivercnt = delivercnt;
    }

    public String getEtktcnt() {
        return etktcnt;
    }

    public void setEtktcnt(String etktcnt) {
        this.etktcnt = etktcnt;
    }

    public String getEtktamnt() {
        return etktamnt;
    }

    public void setEtktamnt(String etktamnt) {
        this.etktamnt = etktamnt;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the result change this
     * bean; every list getter in this class behaves the same way.
     */
    public List<EticketsBean> getEtickets() {
        return etickets;
    }

    /**
     * Keeps the caller's list reference rather than copying it; passing null makes later calls to
     * getEtickets return null.
     */
    public void setEtickets(List<EticketsBean> etickets) {
        this.etickets = etickets;
    }

    public List<Addresses> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Addresses> addresses) {
        this.addresses = addresses;
    }

    /**
     * The accessor pair uses the singular name deliverytimespan while the field is
     * deliverytimespans, so anything that derives property names from accessors sees a different
     * name than anything that reads fields directly.
     */
    public void setDeliverytimespan(List<deliverytimespan> deliverytimespan) {
        this.deliverytimespans = deliverytimespan;
    }

    public List<deliverytimespan> getDeliverytimespan() {
        return deliverytimespans;
    }

    public List<PaymentMethodBean> getPaymentmethod() {
        return paymentmethod;
    }

    public void setPaymentmethod(List<PaymentMethodBean> paymentmethod) {
        this.paymentmethod = paymentmethod;
    }

    public List<MemberInvoicesBean> getMemberinvoices() {
        return memberinvoices;
    }

    public void setMemberinvoices(List<MemberInvoicesBean> memberinvoices) {
        this.memberinvoices = memberinvoices;
    }

    /**
     * Returned as stored text; no currency or decimal format is imposed here.
     */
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

    /**
     * A caller that needs consistency with the other totals must check it itself, because the
     * setter accepts any string, including null.
     */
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


    public List<CartItemsBean> getCartitems() {
        return cartitems;
    }

    public void setCartitems(List<CartItemsBean> cartitems) {
        this.cartitems = cartitems;
    }

    /**
     * Declared without static, so each Addresses object carries a hidden reference to an enclosing
     * SettleAccountsBean and must be created as outer.new Addresses() rather than with a plain new
     * from outside this class.
     */
    public class Addresses {
        private String zip;
        private String receivername;
        /**
         * A String rather than a boolean, so finding the default address means comparing text, and
         * null has to be handled as well.
         */
        private String isdefault;
        private String addressid;
        private String tel;
        private String provinceid;
        private String telext;
        private String cityid;
        private String city;
        /**
         * Holds the street-level text only; province, city and district are kept in separate name
         * and id fields that nothing keeps in step.
         */
        private String deliveryaddress;
        private String province;
        private String district;
        private String districtid;
        /**
         * Inside Addresses this field shadows the outer class's partyid, so an unqualified partyid
         * here always means the address's own value.
         */
        private String partyid;
        private String mobile;

        public void setReceivername(String receivername) {
            this.receivername = receivername;
        }

        public String getReceivername() {
            return receivername;
        }

        public void setZip(String value) {
            this.zip = value;
        }

        public String getZip() {
            return this.zip;
        }

        public void setIsdefault(String isdefault) {
            this.isdefault = isdefault;
        }

        public String getIsdefault() {
            return this.isdefault;
        }

        public void setAddressid(String addressid) {
            this.addressid = addressid;
        }

        public String getAddressid() {
            return this.addressid;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTel() {
            return this.tel;
        }

        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }

        public String getProvinceid() {
            return this.provinceid;
        }

        public void setTelext(String telext) {
            this.telext = telext;
        }

        public String getTelext() {
            return this.telext;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityid() {
            return this.cityid;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return this.city;
        }
        public void setDeliveryaddress(String deliveryaddress) {
            this.deliveryaddress = deliveryaddress;
        }

        public String getDeliveryaddress() {
            return this.deliveryaddress;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvince() {
            return this.province;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getDistrict() {
            return this.district;
        }

        public void setDistrictid(String districtid) {
            this.districtid = districtid;
        }

        public String getDistrictid() {
            return this.districtid;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public String getPartyid() {
            return this.partyid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return this.mobile;
        }

    }

    /**
     * Static, so it can be created without a SettleAccountsBean instance, unlike Addresses and
     * deliverytimespan.
     */
    public static class CartItemsBean {
        private String name;
        private String intro;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Declared after its accessors; Java allows this, and it is an ordinary instance field
         * like the rest.
         */
        private String price;
        private String image;
        /**
         * Kept as a String, so callers must parse it before counting items, and an unset quantity
         * reads as null.
         */
        private String quantity;
        private String itemid;
        /**
         * Not computed from price and quantity here; it holds whatever was set.
         */
        private String subtotal;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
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

    /**
     * Shares its simple name with TicketInfo.EticketsBean but is a separate class with fewer
     * fields and condition instead of usecondition, so code that uses both must qualify the names.
     */
    public static class EticketsBean {
        private String amount;
        private String condition;
        private String ticketno;
        /**
         * validfrom and validthru are plain strings, so checking whether a ticket is currently
         * valid requires parsing them elsewhere.
         */
        private String validfrom;
        private String validthru;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getTicketno() {
            return ticketno;
        }

        public void setTicketno(String ticketno) {
            this.ticketno = ticketno;
        }

        public String getValidthru() {
            return validthru;
        }

        public void setValidthru(String validthru) {
            this.validthru = validthru;
        }

        public String getValidfrom() {
            return validfrom;
        }

        public void setValidfrom(String validfrom) {
            this.validfrom = validfrom;
        }

    }

    /**
     * Name fields and their matching id fields (headertype/headertypeid,
     * invoicetype/invoicetypeid, invoicecontent/invoicecontentid) are set separately, and nothing
     * keeps each pair consistent.
     */
    public static class MemberInvoicesBean {
        private String invoicecontent;
        private String invoicecontentid;
        private String headertype;
        private String memberinvoiceid;
        private String headertypeid;
        private String invoicetypeid;
        private String invoicetype;
        private String header;
        private String partyid;
        /**
         * Stored as given with no format check.
         */
        private String dutyno;

        public String getInvoicecontent() {
            return invoicecontent;
        }

        public void setInvoicecontent(String invoicecontent) {
            this.invoicecontent = invoicecontent;
        }

        public String getInvoicecontentid() {
            return invoicecontentid;
        }

        public void setInvoicecontentid(String invoicecontentid) {
            this.invoicecontentid = invoicecontentid;
        }

        public String getHeadertype() {
            return headertype;
        }

        public void setHeadertype(String headertype) {
            this.headertype = headertype;
        }

        public String getMemberinvoiceid() {
            return memberinvoiceid;
        }

        public void setMemberinvoiceid(String memberinvoiceid) {
            this.memberinvoiceid = memberinvoiceid;
        }

        public String getHeadertypeid() {
            return headertypeid;
        }

        public void setHeadertypeid(String headertypeid) {
            this.headertypeid = headertypeid;
        }

        public String getInvoicetypeid() {
            return invoicetypeid;
        }

        public void setInvoicetypeid(String invoicetypeid) {
            this.invoicetypeid = invoicetypeid;
        }

        public String getInvoicetype() {
            return invoicetype;
        }

        public void setInvoicetype(String invoicetype) {
            this.invoicetype = invoicetype;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getPartyid() {
            return partyid;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public String getDutyno() {
            return dutyno;
        }

        public void setDutyno(String dutyno) {
            this.dutyno = dutyno;
        }
    }

    /**
     * Holds an id and a display name that are set separately; neither accessor checks the other.
     */
    public static class PaymentMethodBean {
        private String paymentmethodid;
        private String paymentmethodname;

        public String getPaymentmethodname() {
            return paymentmethodname;
        }

        public void setPaymentmethodname(String paymentmethodname) {
            this.paymentmethodname = paymentmethodname;
        }

        public String getPaymentmethodid() {
            return paymentmethodid;
        }

        public void setPaymentmethodid(String paymentmethodid) {
            this.paymentmethodid = paymentmethodid;
        }
    }

    /**
     * Like Addresses, a non-static inner class, so instances need an enclosing SettleAccountsBean
     * and are created as outer.new deliverytimespan().
     */
    public class deliverytimespan {
        private String timespanname;
        private String timespanremark;

        public void setTimespanname(String timespanname) {
            this.timespanname = timespanname;
        }

        public String getTimespanname() {
            return this.timespanname;
        }

        public void setTimespanremark(String timespanremark) {
            this.timespanremark = timespanremark;
        }

        public String getTimespanremark() {
            return this.timespanremark;
        }

        public void setTimespanid(String timespanid) {
            this.timespanid = timespanid;
        }

        public String getTimespanid() {
            return this.timespanid;
        }

        /**
         * Declared after its accessors but still an ordinary instance field; it is null until
         * setTimespanid is called.
         */
        private String timespanid;
    }
}
