/*
 * Holds one order record, the form the order details fragment reads from its arguments.
 */
package com.dw.carexperts.bean;

public class OderDatailsFragmentBase extends JavaBeanBase {

    private MyOderListBean.Data data;

    public MyOderListBean.Data getData() {
        return data;
    }

    public void setData(MyOderListBean.Data data) {
        this.data = data;
    }

}
