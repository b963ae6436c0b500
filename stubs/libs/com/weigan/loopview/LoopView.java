// Stand-in for LoopView (com.weigan.loopview), a wheel picker, written from the app's calls.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * This draws the rows flat and moves only while a finger drags, with no fling or easing. The
 * library's wheel curves its rows, keeps flinging after release and reports the item once the
 * motion settles.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int selected;
    private int itemHeight;
    private float scroll;
    private float lastY;
    private OnItemSelectedListener listener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<String> items) {
        this.items = items;
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        scroll = 0;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setInitPosition(int position) {
        selected = position;
        scroll = 0;
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().density);
        itemHeight = Math.max(1, Math.round(paint.getTextSize() * 2));
        requestLayout();
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        float center = getHeight() / 2f;
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        int middle = selected + Math.round(scroll / itemHeight);
        for (int i = middle - VISIBLE_ITEMS; i <= middle + VISIBLE_ITEMS; i++) {
            if (n == 0 || !loop && (i < 0 || i >= n)) {
                continue;
            }
            float y = center + (i - selected) * itemHeight - scroll;
            paint.setColor(i == middle ? 0xff313131 : 0xffafafaf);
            canvas.drawText(items.get((i % n + n) % n), getWidth() / 2f, y + textOffset, paint);
        }
        paint.setColor(0xffd5d5d5);
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = items.size();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else {
            scroll += lastY - event.getY();
            if (!loop) {
                scroll = Math.max(-selected * itemHeight, Math.min(scroll, (n - 1 - selected) * itemHeight));
            }
        }
        lastY = event.getY();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int index = selected + Math.round(scroll / itemHeight);
            scroll = 0;
            if (n > 0) {
                // Selection snaps to the nearest row at the moment the finger lifts and fires the
                // listener even when the row has not changed.
                selected = loop ? (index % n + n) % n : Math.max(0, Math.min(index, n - 1));
                if (listener != null) {
                    listener.onItemSelected(selected);
                }
            }
        }
        invalidate();
        return true;
    }
}
