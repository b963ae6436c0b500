/*
 * Holds the order creation answer: order_id sits at the top level beside data, not inside it, and
 * data carries the six WeChat pay fields.
 */
package com.dw.carexperts.bean;

/**
 * 创建订单: the new order's id and the WeChat pay parameters.
 */
public class PayBean extends JavaBeanBase {

    private String order_id;
    private Data data;

    public String getOrder_id() {
        return order_id;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        /**
         * Like every pay field here it is a string, so a numeric use needs Long.parseLong.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
