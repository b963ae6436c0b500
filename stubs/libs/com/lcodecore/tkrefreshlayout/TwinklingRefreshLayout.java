// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), pull to refresh, written from the app's calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TwinklingRefreshLayout extends FrameLayout {
    private final float threshold;
    private View header;
    private RefreshListenerAdapter listener;
    private float downY;
    private boolean atTop;
    private boolean atEnd;
    private boolean refreshing;
    private boolean loadingMore;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 48 * getResources().getDisplayMetrics().density;
    }

    /**
     * This accepts any View and only toggles its visibility and text. The library's version takes
     * an IHeaderView and drives it through pull-progress callbacks.
     */
    public void setHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
        showHeader(false, "下拉刷新");
    }

    /**
     * This only clears the flag. The library's version also hides its load-more footer, and this
     * stub has no footer.
     */
    public void finishLoadmore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        float dy = ev.getY() - downY;
        boolean idle = !refreshing && !loadingMore && child != null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                atTop = child != null && !child.canScrollVertically(-1);
                atEnd = child != null && !child.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (idle && atTop && dy > 0) {
                    showHeader(true, dy > threshold ? "释放刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (idle && atTop && dy > threshold && !child.canScrollVertically(-1)) {
                    refreshing = true;
                    showHeader(true, "正在刷新");
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (idle && atEnd && dy < -threshold && !child.canScrollVertically(1)) {
                    loadingMore = true;
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // falls through
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    showHeader(false, "下拉刷新");
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void showHeader(boolean visible, String text) {
        if (header != null) {
            header.setVisibility(visible ? VISIBLE : GONE);
            if (header instanceof TextView) {
                ((TextView) header).setText(text);
            }
        }
    }
}
