package com.dw.carexperts.bean;

/**
 * 登录返回, data.user_id is kept as the login token.
 */
public class LoginInfon extends JavaBeanBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
