/*
 * Models one page of order records: page and count sit beside a list of Data records, one per
 * order. Each Data keeps every value, including coordinates, prices, times and the assigned
 * washer's details, as a String. A single Data record is also what OderDatailsFragmentBase wraps,
 * so the order details fragment reads washer_name, course, number, id, brand, color, size, ftime
 * and location from the same shape of record that appears in this list.
 */
package com.dw.carexperts.bean;

import java.io.Serializable;
import java.util.List;

public class MyOderListBean extends JavaBeanBase {

    /**
     * Primitive ints, so a reply without page or count leaves them at 0 rather than null; callers
     * cannot tell a missing value from a real zero.
     */
    private int page;
    private int count;
    /**
     * Stays null until set or filled by a mapper; an empty list and a null list are distinct cases
     * for callers to handle.
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * One order. Serializable because OderDatailsFragmentBase carries a Data through a Bundle as a
     * Serializable; as a non-static inner class it holds a hidden reference to its MyOderListBean,
     * and when that reference is set Java serialization writes the enclosing bean along with the
     * record.
     */
    public class Data implements Serializable {
        private String id;
        private String sn;
        private String userid;
        private String carid;
        private String course;
        private String price;
        private String couponid;
        private String type;
        private String addtime;
        /**
         * x and y are kept as text; parse them before any numeric use, and expect failure on empty
         * or non-numeric values.
         */
        private String x;
        private String y;
        private String location;
        private String designated;
        /**
         * state, paystate and upstate are separate strings; nothing in this class ties them
         * together or checks their values.
         */
        private String state;
        private String ps;
        /**
         * btime and ftime are unparsed strings; the details screen shows ftime as it is, with no
         * date formatting.
         */
        private String btime;
        private String ftime;
        private String paystate;
        private String spread;
        private String message;
        private String account;
        private String cityid;
        private String areaid;
        private String streetid;
        private String street;
        private String upstate;
        private String myprice;
        private String star;
        private String pss;
        private String content;
        /**
         * imgfront and imgafter share their names with the Bundle keys OderImageFragment reads;
         * that fragment treats an empty string as no image.
         */
        private String imgfront;
        private String imgafter;
        private String number;
        /**
         * brand, color and size are joined with no separator to form one line on the details
         * screen, so a null part shows up there as the text null.
         */
        private String brand;
        private String color;
        private String size;
        /**
         * The washer_ fields are flattened into the order record rather than nested, so a
         * field-based mapper fills them from keys carrying the washer_ prefix.
         */
        private String washer_name;
        private String washer_tel;
        private String washer_id;
        private String washer_head;
        private String washer_countnum;
        private String washer_score;


        public String getWasher_head() {
            return washer_head;
        }

        public void setWasher_head(String washer_head) {
            this.washer_head = washer_head;
        }

        public String getWasher_countnum() {
            return washer_countnum;
        }

        public void setWasher_countnum(String washer_countnum) {
            this.washer_countnum = washer_countnum;
        }

        public String getWasher_score() {
            return washer_score;
        }

        public void setWasher_score(String washer_score) {
            this.washer_score = washer_score;
        }
        /**
         * id is shown on the details screen exactly as stored; nothing in this class trims or
         * formats it.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getSn() {
            return sn;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUserid() {
            return userid;
        }

        public void setCarid(String carid) {
            this.carid = carid;
        }

        public String getCarid() {
            return carid;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        /**
         * Returns course as a raw string; the details screen puts it straight into a TextView, so
         * whatever the record holds is what the user sees.
         */
        public String getCourse() {
            return course;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setCouponid(String couponid) {
            this.couponid = couponid;
        }

        public String getCouponid() {
            return couponid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getX() {
            return x;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getY() {
            return y;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * Location is displayed verbatim on the details screen, separately from the x and y values
         * kept alongside it.
         */
        public String getLocation() {
            return location;
        }

        public void setDesignated(String designated) {
            this.designated = designated;
        }

        public String getDesignated() {
            return designated;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        public String getPs() {
            return ps;
        }

        public void setBtime(String btime) {
            this.btime = btime;
        }

        public String getBtime() {
            return btime;
        }

        public void setFtime(String ftime) {
            this.ftime = ftime;
        }

        public String getFtime() {
            return ftime;
        }

        public void setPaystate(String paystate) {
            this.paystate = paystate;
        }

        public String getPaystate() {
            return paystate;
        }

        public void setSpread(String spread) {
            this.spread = spread;
        }

        public String getSpread() {
            return spread;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccount() {
            return account;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityid() {
            return cityid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getAreaid() {
            return areaid;
        }

        public void setStreetid(String streetid) {
            this.streetid = streetid;
        }

        public String getStreetid() {
            return streetid;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreet() {
            return street;
        }

        public void setUpstate(String upstate) {
            this.upstate = upstate;
        }

        public String getUpstate() {
            return upstate;
        }

        public void setMyprice(String myprice) {
            this.myprice = myprice;
        }

        public String getMyprice() {
            return myprice;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getStar() {
            return star;
        }

        public void setPss(String pss) {
            this.pss = pss;
        }

        public String getPss() {
            return pss;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setImgfront(String imgfront) {
            this.imgfront = imgfront;
        }

        public String getImgfront() {
            return imgfront;
        }

        public void setImgafter(String imgafter) {
            this.imgafter = imgafter;
        }

        public String getImgafter() {
            return imgafter;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBrand() {
            return brand;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public void setSize(String size) {
            this.size = size;
        }

        /**
         * Last of the three parts appended after brand and color for the car line on the details
         * screen.
         */
        public String getSize() {
            return size;
        }

        public void setWasher_name(String washer_name) {
            this.washer_name = washer_name;
        }

        /**
         * Shown in the first text view of the details screen.
         */
        public String getWasher_name() {
            return washer_name;
        }

        public void setWasher_tel(String washer_tel) {
            this.washer_tel = washer_tel;
        }

        public String getWasher_tel() {
            return washer_tel;
        }

        public void setWasher_id(String washer_id) {
            this.washer_id = washer_id;
        }

        public String getWasher_id() {
            return washer_id;
        }
    }
}
