/*
 * Holds a list of electronic ticket records, each an EticketsBean with amount, balance, use
 * condition, ticket number, validity window, use time, order code and an int flag. Both classes
 * override toString so the whole list can be printed as one line. The outer toString concatenates
 * the list, and for the usual java.util list types the list's own toString calls each element's
 * toString. Getters return exactly what their setters stored.
 */
package com.selvovo.android.bean;

import java.util.List;

public class TicketInfo extends Base {

    /**
     * Kept and returned by reference rather than copied, so edits made through getEtickets change
     * this object.
     */
    private List<EticketsBean> etickets;

    public List<EticketsBean> getEtickets() {
        return etickets;
    }

    public void setEtickets(List<EticketsBean> etickets) {
        this.etickets = etickets;
    }

    @Override
    public String toString() {
        // String concatenation turns a null list into the text null instead of throwing.
        return "TicketInfo [etickets=" + etickets + "]";
    }

    /**
     * A different class from SettleAccountsBean.EticketsBean despite the same simple name; it adds
     * balance, usetime, ordercode and flag and uses usecondition instead of condition.
     */
    public static class EticketsBean {

        private String amount;
        private String balance;
        private String usecondition;
        private String ticketno;
        private String validthru;
        private String usetime;
        private String validfrom;
        private String ordercode;
        /**
         * An int, so it reads as 0 until set; nothing in this class gives its values a meaning.
         */
        private int flag;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getUsecondition() {
            return usecondition;
        }

        public void setUsecondition(String usecondition) {
            this.usecondition = usecondition;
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

        public String getUsetime() {
            return usetime;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }

        public String getValidfrom() {
            return validfrom;
        }

        public void setValidfrom(String validfrom) {
            this.validfrom = validfrom;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        @Override
        public String toString() {
            // Null String fields print as null, and flag prints as a number, 0 if never set.
            return "EticketsBean [amount=" + amount + ", balance=" + balance
                    + ", usecondition=" + usecondition + ", ticketno="
                    + ticketno + ", validthru=" + validthru + ", usetime="
                    + usetime + ", validfrom=" + validfrom + ", ordercode="
                    + ordercode + ", flag=" + flag + "]";
        }

    }
}
