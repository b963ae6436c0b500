/*
 * Draws A to Z down its height and reports the letter under the finger: onTouchEvent maps the
 * touch's y to one of 26 equal cells, stores it in choose, tells the listener and shows the letter
 * in the optional TextView, and onDraw paints that letter blue, the rest grey. Lifting or
 * cancelling clears the choice and hides the TextView.
 */
package com.dw.carexperts.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引
 */
public class SideBar extends View {

    private static final int COUNT = 26;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is touched.
     */
    private int choose = -1;
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView dialog) {
        textDialog = dialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float single = getHeight() / (float) COUNT;
        for (int i = 0; i < COUNT; i++) {
            String letter = String.valueOf((char) ('A' + i));
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            // Each letter is centred across the width, its baseline a quarter cell above the
            // cell's bottom.
            canvas.drawText(letter, (getWidth() - paint.measureText(letter)) / 2, single * (i + 1) - single / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.GONE);
            }
        } else {
            // E.g. height 520 and y 130 give 130 / 520 * 26 = 6.5, cut to 6, which is G.
            int index = (int) (event.getY() / getHeight() * COUNT);
            // Moving within the same cell reports nothing again, and a finger dragged below the
            // view is ignored.
            if (index != choose && index >= 0 && index < COUNT) {
                choose = index;
                String letter = String.valueOf((char) ('A' + index));
                if (listener != null) {
                    listener.onTouchingLetterChanged(letter);
                }
                if (textDialog != null) {
                    textDialog.setText(letter);
                    textDialog.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Returning true keeps the gesture's move and up events coming here.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
