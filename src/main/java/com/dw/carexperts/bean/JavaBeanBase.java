package com.dw.carexperts.bean;

import java.io.Serializable;

/**
 * The part every server answer shares: state 100 means success, otherwise info holds the message.
 */
public class JavaBeanBase implements Serializable {

    private int state;
    private String info;

    public int getState() {
        return state;
    }

    public String getInfo() {
        return info;
    }
}
