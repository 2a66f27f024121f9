/*
 * Carries a preview of a delivery plan on top of Base: a start point, an order date, two weekday
 * and time span choices, plus a list of day-by-day Plan entries. All values are unparsed strings
 * with plain accessors, so nothing ties a Plan's day or time span to the top-level choices.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 功能描述：预览配送计划
 */
public class PreviewDeliveryPlanBean extends Base {


    /**
     * timespanid1 and timespanid2 pair with weekday1 and weekday2 by name only. Each setter stores
     * just its own field, and the separate timespanid is not derived from either.
     */
    private String timespanid1;
    private String startfrom;
    private String timespanid2;
    private String weekday1;
    private String timespanid;
    private String orderdate;
    private String weekday2;
    /**
     * Stored by reference and null until set, so callers check for null before iterating.
     */
    private List<Plan> plan;

    public void setTimespanid2(String timespanid2) {
        this.timespanid2 = timespanid2;
    }

    public String getTimespanid2() {
        return timespanid2;
    }

    public void setTimespanid1(String timespanid1) {
        this.timespanid1 = timespanid1;
    }

    public String getTimespanid1() {
        return timespanid1;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setStartfrom(String startfrom) {
        this.startfrom = startfrom;
    }

    public String getStartfrom() {
        return startfrom;
    }

    public void setWeekday1(String weekday1) {
        this.weekday1 = weekday1;
    }

    public String getWeekday1() {
        return weekday1;
    }

    public void setTimespanid(String timespanid) {
        this.timespanid = timespanid;
    }

    public String getTimespanid() {
        return timespanid;
    }

    public void setWeekday2(String weekday2) {
        this.weekday2 = weekday2;
    }

    public String getWeekday2() {
        return weekday2;
    }

    public void setPlan(List<Plan> plan) {
        this.plan = plan;
    }

    public List<Plan> getPlan() {
        return plan;
    }

    /**
     * Plan is an inner class without static, so code that builds one directly needs an enclosing
     * bean, as in preview.new Plan(), and each Plan keeps a reference to that bean.
     */
    public class Plan {
        private String remark;
        /**
         * boxnum and boxtotal are both text, so comparing them needs parsing first, which throws
         * on null or non-numeric values.
         */
        private String boxnum;
        private String day;
        private String timespanid;
        private String daystr;
        private String boxtotal;

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        public void setBoxnum(String boxnum) {
            this.boxnum = boxnum;
        }

        public String getBoxnum() {
            return boxnum;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getDay() {
            return day;
        }

        public void setTimespanid(String timespanid) {
            this.timespanid = timespanid;
        }

        public String getTimespanid() {
            return timespanid;
        }

        public void setDaystr(String daystr) {
            this.daystr = daystr;
        }

        public String getDaystr() {
            return daystr;
        }

        public void setBoxtotal(String boxtotal) {
            this.boxtotal = boxtotal;
        }

        public String getBoxtotal() {
            return boxtotal;
        }

    }
}
