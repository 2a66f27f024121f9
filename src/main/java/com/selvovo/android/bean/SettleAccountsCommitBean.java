/*
 * Carries the reply to submitting a checkout: order id and code, amount payable, a success value
 * and a result description, all as strings that each getter returns exactly as its setter stored
 * them.
 */
package com.selvovo.android.bean;

public class SettleAccountsCommitBean extends Base {

    private String ordercode;
    private String resultdesc;
    /**
     * A String, not a boolean, so callers test it by comparing text and must handle null when it
     * was never set.
     */
    private String success;
    private String orderid;
    private String amountpayable;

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

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getResultdesc() {
        return resultdesc;
    }

    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
