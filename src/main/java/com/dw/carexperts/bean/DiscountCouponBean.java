/*
 * Holds a coupon list answer: data is a list of Date entries, plain beans whose twelve fields are
 * all strings with a getter and a setter each, so numbers and times keep the server's text form
 * and must be parsed by whoever reads them.
 */
package com.dw.carexperts.bean;

import java.util.List;

/**
 * 优惠券. course holds the comma-separated ids the coupon is valid for; state "1" is usable.
 */
public class DiscountCouponBean extends JavaBeanBase {

    private List<Date> data;

    public List<Date> getData() {
        return data;
    }

    /**
     * This Date is the coupon entry of this class, not java.util.Date; a file using both must
     * write one with its full name.
     */
    public static class Date {
        private String addtime;
        private String agented;
        private String btime;
        /**
         * To test a service id against course, split on commas and compare whole items: a plain
         * contains would match id 1 inside "12,3".
         */
        private String course;
        private String etime;
        private String id;
        private String limit;
        private String name;
        /**
         * A string, so "10.5" must be parsed, e.g. with Double.parseDouble, before any sum.
         */
        private String price;
        private String ps;
        /**
         * Comparing with "1".equals(getState()) also copes with a missing state.
         */
        private String state;
        private String userid;

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getAgented() {
            return agented;
        }

        public void setAgented(String agented) {
            this.agented = agented;
        }

        public String getBtime() {
            return btime;
        }

        public void setBtime(String btime) {
            this.btime = btime;
        }

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPs() {
            return ps;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
