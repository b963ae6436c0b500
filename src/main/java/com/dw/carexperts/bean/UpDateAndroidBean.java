package com.dw.carexperts.bean;

/**
 * 版本更新: the newest build's code, name, state ("1" update at once, "2" ask first) and APK path.
 */
public class UpDateAndroidBean extends JavaBeanBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String code;
        private String name;
        private String state;
        private String path;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }

        public String getPath() {
            return path;
        }
    }
}
