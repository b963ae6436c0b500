/*
 * Holds the default car answer: data is a single MyCarsBean.Date entry.
 */
package com.dw.carexperts.bean;

/**
 * 默认车辆.
 */
public class MyDefCarsBean extends JavaBeanBase {

    private MyCarsBean.Date data;

    public MyCarsBean.Date getData() {
        return data;
    }
}
