package com.dw.carexperts.bean;

import java.util.List;

/**
 * The services of an area, with their prices for five seats, seven seats and SUVs.
 */
public class ServiceListBean extends JavaBeanBase {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;
        private String price;
        private String price_7;
        private String price_suv;
        private String icon;
        /** Not in the answer: marks the service chosen in the bar. */
        private boolean cheked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_7() {
            return price_7;
        }

        public String getPrice_suv() {
            return price_suv;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isCheked() {
            return cheked;
        }

        public void setCheked(boolean cheked) {
            this.cheked = cheked;
        }
    }
}
