// Stand-in for TwinklingRefreshLayout's SinaRefreshView (com.lcodecore.tkrefreshlayout.header), written from the app's calls.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This is a text label only; the library's Sina header also shows an arrow and a loading icon.
 */
public class SinaRefreshView extends TextView {
    public SinaRefreshView(Context context) {
        super(context);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xffeeeeee);
        setTextColor(0xff666666);
        setText("下拉刷新");
    }
}
