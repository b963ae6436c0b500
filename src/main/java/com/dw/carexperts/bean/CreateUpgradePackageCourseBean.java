/*
 * Models a reply listing courses that can be chosen for an upgrade package: its data member holds
 * a list of Course entries plus a list of add-on entries of the type nested in
 * CreateUpgradePackageAddcourseBean. Apart from checked, every Course value is kept as a String,
 * so prices and times must be parsed by whoever uses them. Course also carries a checked flag,
 * which starts false and gives screens a place to record which courses the user selected.
 */
package com.dw.carexperts.bean;

import java.io.Serializable;
import java.util.List;

public class CreateUpgradePackageCourseBean extends JavaBeanBase {

    /**
     * With a field-based mapper such as Gson, which the fragments use for replies, the JSON key
     * that fills this is data, whatever the accessors are called.
     */
    private Date data;

    /**
     * Returns whatever was stored in data, or null if nothing was set or parsed.
     */
    public Date getDate() {
        return data;
    }

    public void setDate(Date data) {
        this.data = data;
    }


    /**
     * Payload of the reply. It is a non-static inner class, so each instance is tied to an
     * enclosing CreateUpgradePackageCourseBean, and Java serialization of it writes that outer
     * object as well when the reference is set.
     */
    public class Date implements Serializable {
        private List<Course> course;
        /**
         * Add-on entries use the element type from CreateUpgradePackageAddcourseBean rather than
         * Course, so the two lists can hold differently shaped records.
         */
        private List<CreateUpgradePackageAddcourseBean.Addcourse> addcourse;

        public List<Course> getCourse() {
            return course;
        }

        public void setCourse(List<Course> course) {
            this.course = course;
        }

        public List<CreateUpgradePackageAddcourseBean.Addcourse> getAddcourse() {
            return addcourse;
        }

        public void setAddcourse(List<CreateUpgradePackageAddcourseBean.Addcourse> addcourse) {
            this.addcourse = addcourse;
        }

    }

    /**
     * One course row. Every field except checked is a String, so numeric-looking values such as
     * price or level compare as text unless parsed first; for example "10" sorts before "9" under
     * String comparison.
     */
    public class Course implements Serializable {

        private String id;
        private String level;
        private String name;
        private String deadtime;
        private String price;
        /**
         * Names with a _7 or _suv suffix are kept as they stand because, under field-based
         * mapping, they must match the reply's keys exactly.
         */
        private String price_7;
        private String price_suv;
        private String zeroth;
        private String zeroth_7;
        private String first;
        private String first_7;
        private String third;
        private String third_7;
        private String fourth;
        private String fourth_7;
        private String content;
        private String intro;
        private String market_price;
        private String order;
        private String img;
        private String ps;
        private String state;
        private String recommend;
        private String addtime;
        private String madeup;
        private String updatecourse;
        /**
         * A String here, unlike the list of the same name in Date; the two are separate members of
         * different classes.
         */
        private String addcourse;
        private String conflict;
        private String icon;
        /**
         * Selection state with no matching key expected in the reply; a new course starts
         * unselected and changes only through setChecked or a checked key in the parsed data.
         */
        private boolean checked = false;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setDeadtime(String deadtime) {
            this.deadtime = deadtime;
        }

        public String getDeadtime() {
            return deadtime;
        }

        /**
         * Stored unparsed; an empty or non-numeric value only fails when a caller tries to convert
         * it.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice_7(String price_7) {
            this.price_7 = price_7;
        }

        public String getPrice_7() {
            return price_7;
        }

        public void setZeroth(String zeroth) {
            this.zeroth = zeroth;
        }

        public String getZeroth() {
            return zeroth;
        }

        public void setZeroth_7(String zeroth_7) {
            this.zeroth_7 = zeroth_7;
        }

        public String getZeroth_7() {
            return zeroth_7;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public String getFirst() {
            return first;
        }

        public void setFirst_7(String first_7) {
            this.first_7 = first_7;
        }

        public String getFirst_7() {
            return first_7;
        }

        public void setThird(String third) {
            this.third = third;
        }

        public String getThird() {
            return third;
        }

        public void setThird_7(String third_7) {
            this.third_7 = third_7;
        }

        public String getThird_7() {
            return third_7;
        }

        public void setFourth(String fourth) {
            this.fourth = fourth;
        }

        public String getFourth() {
            return fourth;
        }

        public void setFourth_7(String fourth_7) {
            this.fourth_7 = fourth_7;
        }

        public String getFourth_7() {
            return fourth_7;
        }

        public String getPrice_suv() {
            return price_suv;
        }

        public void setPrice_suv(String price_suv) {
            this.price_suv = price_suv;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIntro() {
            return intro;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getOrder() {
            return order;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return img;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        public String getPs() {
            return ps;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setMadeup(String madeup) {
            this.madeup = madeup;
        }

        public String getMadeup() {
            return madeup;
        }

        public void setUpdatecourse(String updatecourse) {
            this.updatecourse = updatecourse;
        }

        public String getUpdatecourse() {
            return updatecourse;
        }

        public void setAddcourse(String addcourse) {
            this.addcourse = addcourse;
        }

        public String getAddcourse() {
            return addcourse;
        }

        public void setConflict(String conflict) {
            this.conflict = conflict;
        }

        public String getConflict() {
            return conflict;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }
    }

}
