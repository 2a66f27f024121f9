/*
 * Holds the detail of a single order on top of Base: customer and receiver, delivery address and
 * time span, status, payment, price amounts, plus a list of OrderInfo lines and a list of
 * InvoiceInfo records. Every scalar is an unparsed String with a plain getter and setter, so
 * amounts, ids, dates and flags reach callers as raw text and are null until set. Several facts
 * are held twice, once as an id and once as a name, and the two copies are never linked, so
 * whoever fills the bean must set both. The lists are stored by reference, not copied.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 功能描述：订单详情中item的数据
 */
public class OrderDetailItemBean extends Base {

    /**
     * deliveryaddress is kept apart from province, city and district and their ids. Nothing here
     * builds it from them, so changing one part leaves the full address text unchanged.
     */
    private String deliveryaddress;
    /**
     * amountpayable, deliveryfee, discounted, listprice and deduction are all money values held as
     * text. No method here checks that they add up, and summing them needs parsing first, which
     * throws on null or non-numeric input.
     */
    private String amountpayable;
    private String orderid;
    private String deliveryfee;
    /**
     * city pairs with cityid, as province does with provinceid and district with districtid. Each
     * setter changes only its own field, so setting an id leaves the matching name as it was.
     */
    private String city;
    private String discounted;
    /**
     * ordertypeid and ordertype form another id and name pair, as do statusid with statusname and
     * timespanid with timespanname, and each is set on its own.
     */
    private String ordertypeid;
    /**
     * createtime, orderdate and billingdate are plain strings with no format enforced, so parsing
     * them needs the format the sender used.
     */
    private String createtime;
    private String deliverytype;
    private String orderdate;
    private String district;
    private String listprice;
    private String logistics;
    private String customername;
    private String receivername;
    private String addressid;
    private String paymenttype;
    private String deduction;
    private String statusid;
    private String provinceid;
    private String ordertype;
    private String cityid;
    private String customerid;
    private String statusname;
    private String billingdate;//开票时间
    private String timespanname;//配送时间段名字
    /**
     * Compare needinvoice as text; a null value matches none of the codes, so it needs its own
     * branch.
     */
    private String needinvoice;//是否需要发票，w微信，0不需要，1需要
    private String paymentmethod;//付款方式
    private String receivermobile;//收货人电话
    private String province;//省份名字
    private String cancelable;//是否可取消，1可以，0不可以
    private String receivertel;//备用电话
    private String fromchannel;
    private String timespanid;
    private String districtid;
    private String ordercode;


    /**
     * receivertelext is stored separately from receivertel and receivermobile, so joining a number
     * with its extension is left to the reader.
     */
    private String receivertelext;
    /**
     * items and invoices are null until set. The setters keep the given list itself, so clearing
     * or adding to that list afterwards changes what this bean returns.
     */
    private List<OrderInfo> items;
    private List<InvoiceInfo> invoices;

    /**
     * Returns the stored list itself, so changes made through it alter this bean's invoices.
     */
    public List<InvoiceInfo> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<InvoiceInfo> invoices) {
        this.invoices = invoices;
    }

    /**
     * Static nested, so an invoice record can be created without an order detail instance; it
     * holds no link back to the order that lists it.
     */
    public static class InvoiceInfo {
        /**
         * invoiceamount is text like the order amounts, so comparing it to amountpayable needs
         * both parsed first.
         */
        private String invoiceamount;
        private String invoicecontent;
        private String invoiceheader;
        private String invoiceno;
        /**
         * invoicetype and invoiceno are kept as given; nothing checks that a number is set for any
         * type.
         */
        private String invoicetype;

        public String getInvoiceamount() {
            return invoiceamount;
        }

        public void setInvoiceamount(String invoiceamount) {
            this.invoiceamount = invoiceamount;
        }

        public String getInvoicecontent() {
            return invoicecontent;
        }

        public void setInvoicecontent(String invoicecontent) {
            this.invoicecontent = invoicecontent;
        }

        public String getInvoiceheader() {
            return invoiceheader;
        }

        public void setInvoiceheader(String invoiceheader) {
            this.invoiceheader = invoiceheader;
        }

        public String getInvoiceno() {
            return invoiceno;
        }

        public void setInvoiceno(String invoiceno) {
            this.invoiceno = invoiceno;
        }

        public String getInvoicetype() {
            return invoicetype;
        }

        public void setInvoicetype(String invoicetype) {
            this.invoicetype = invoicetype;
        }
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getBillingdate() {
        return billingdate;
    }

    public void setBillingdate(String billingdate) {
        this.billingdate = billingdate;
    }

    public String getTimespanname() {
        return timespanname;
    }

    public void setTimespanname(String timespanname) {
        this.timespanname = timespanname;
    }

    public String getNeedinvoice() {
        return needinvoice;
    }

    public void setNeedinvoice(String needinvoice) {
        this.needinvoice = needinvoice;
    }

    public String getPaymentmethod() {
        return paymentmethod;
    }

    public void setPaymentmethod(String paymentmethod) {
        this.paymentmethod = paymentmethod;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }


    public String getDeliverytype() {
        return deliverytype;
    }

    public void setDeliverytype(String deliverytype) {
        this.deliverytype = deliverytype;
    }

    public String getOrdertypeid() {
        return ordertypeid;
    }

    public void setOrdertypeid(String ordertypeid) {
        this.ordertypeid = ordertypeid;
    }

    public String getDeliveryfee() {
        return deliveryfee;
    }

    public void setDeliveryfee(String deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public String getPaymenttype() {
        return paymenttype;
    }

    public void setPaymenttype(String paymenttype) {
        this.paymenttype = paymenttype;
    }

    public String getReceivermobile() {
        return receivermobile;
    }

    public void setReceivermobile(String receivermobile) {
        this.receivermobile = receivermobile;
    }


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCancelable() {
        return cancelable;
    }

    public void setCancelable(String cancelable) {
        this.cancelable = cancelable;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public String getReceivertel() {
        return receivertel;
    }

    public void setReceivertel(String receivertel) {
        this.receivertel = receivertel;
    }

    public String getFromchannel() {
        return fromchannel;
    }

    public void setFromchannel(String fromchannel) {
        this.fromchannel = fromchannel;
    }


    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }


    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }


    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getListprice() {
        return listprice;
    }

    public void setListprice(String listprice) {
        this.listprice = listprice;
    }

    public String getStatusid() {
        return statusid;
    }

    public void setStatusid(String statusid) {
        this.statusid = statusid;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }


    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getDeliveryaddress() {
        return deliveryaddress;
    }

    public void setDeliveryaddress(String deliveryaddress) {
        this.deliveryaddress = deliveryaddress;
    }

    public String getDiscounted() {
        return discounted;
    }

    public void setDiscounted(String discounted) {
        this.discounted = discounted;
    }

    public String getReceivertelext() {
        return receivertelext;
    }

    public void setReceivertelext(String receivertelext) {
        this.receivertelext = receivertelext;
    }


    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }


    public String getAmountpayable() {
        return amountpayable;
    }

    public void setAmountpayable(String amountpayable) {
        this.amountpayable = amountpayable;
    }


    public String getDistrictid() {
        return districtid;
    }

    public void setDistrictid(String districtid) {
        this.districtid = districtid;
    }

    public String getTimespanid() {
        return timespanid;
    }

    public void setTimespanid(String timespanid) {
        this.timespanid = timespanid;
    }


    /**
     * Returns the stored list itself, or null when no items were set, so callers iterate it only
     * after a null check.
     */
    public List<OrderInfo> getItems() {
        return items;
    }

    public void setItems(List<OrderInfo> items) {
        this.items = items;
    }


}
