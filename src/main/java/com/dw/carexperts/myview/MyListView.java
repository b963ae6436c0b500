/*
 * The list measures within an AT_MOST height of Integer.MAX_VALUE >> 2, which fits a MeasureSpec's
 * size bits, so it is as tall as all its rows and never scrolls.
 */
package com.dw.carexperts.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放在列表行中的ListView, 显示全部行: a brand row's list of cars.
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
