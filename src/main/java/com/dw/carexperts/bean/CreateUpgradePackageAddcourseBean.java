/*
 * Holds the add-on list of a package answer; each Addcourse keeps its three prices as strings, for
 * five seats, seven seats and SUVs, plus a checked flag. Addcourse is Serializable, so single
 * entries can travel in an Intent or Bundle.
 */
package com.dw.carexperts.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搭配套餐. Each add-on's addcourse holds the comma-separated ids of the add-ons it goes with.
 */
public class CreateUpgradePackageAddcourseBean extends JavaBeanBase {

    private List<Addcourse> addcourse;

    public List<Addcourse> getAddcourse() {
        return addcourse;
    }

    public void setAddcourse(List<Addcourse> addcourse) {
        this.addcourse = addcourse;
    }

    public static class Addcourse implements Serializable {
        private String id;
        private String name;
        private String addcourse;
        private String price_5;
        private String price_7;
        private String price_suv;
        /**
         * The only field with a setter, so it can change after the list is read; it starts false.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddcourse() {
            return addcourse;
        }

        public String getPrice_5() {
            return price_5;
        }

        public String getPrice_7() {
            return price_7;
        }

        public String getPrice_suv() {
            return price_suv;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
