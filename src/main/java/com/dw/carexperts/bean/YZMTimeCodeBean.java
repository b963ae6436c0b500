package com.dw.carexperts.bean;

/**
 * 验证码返回, data.time is the time stamp sent back with the code.
 */
public class YZMTimeCodeBean extends JavaBeanBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int time;

        public int getTime() {
            return time;
        }
    }
}
