package com.dw.carexperts.untils;

import com.dw.carexperts.bean.SortModel;

import java.util.Comparator;

/**
 * Orders the brand catalogue's letters from A to Z.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return o1.getTitle().compareTo(o2.getTitle());
    }
}
