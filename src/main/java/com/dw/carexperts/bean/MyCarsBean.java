package com.dw.carexperts.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的车辆. A car whose state is not null is the default one; ico is the brand icon's name,
 * filled in by the app from the brand catalogue.
 */
public class MyCarsBean extends JavaBeanBase {

    private List<Date> data;

    public List<Date> getData() {
        return data;
    }

    public static class Date implements Serializable {
        private String id;
        private String brand;
        private String size;
        private String number;
        private String color;
        private String ps;
        private String state;
        private String ico;

        public String getId() {
            return id;
        }

        public String getBrand() {
            return brand;
        }

        public String getSize() {
            return size;
        }

        public String getNumber() {
            return number;
        }

        public String getColor() {
            return color;
        }

        public String getPs() {
            return ps;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }
    }
}
