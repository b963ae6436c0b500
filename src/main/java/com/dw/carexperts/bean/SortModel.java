package com.dw.carexperts.bean;

import java.util.List;

/**
 * One letter of the brand catalogue and the brands under it.
 */
public class SortModel {

    private String title;
    private List<Cars> cars;

    public String getTitle() {
        return title;
    }

    public List<Cars> getCars() {
        return cars;
    }

    public static class Cars {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
