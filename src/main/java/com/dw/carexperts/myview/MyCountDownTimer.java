/*
 * Counts down on the main thread: start reports the full time, then a Runnable posted to a main
 * looper Handler reports the time left at each step until the stop time on elapsedRealtime passes
 * and onFinish runs. cancel sets a flag and removes the pending post, and start clears both, so a
 * timer can be restarted.
 */
package com.dw.carexperts.myview;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时: onTick at start with the full time, then every interval, then onFinish.
 */
public abstract class MyCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTime;
    private boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (MyCountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                long left = stopTime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    onFinish();
                } else {
                    onTick(left);
                    schedule(left);
                }
            }
        }
    };

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized MyCountDownTimer start() {
        cancelled = false;
        handler.removeCallbacks(tick);
        // A zero or negative time finishes at once with no onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        onTick(millisInFuture);
        schedule(millisInFuture);
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    private void schedule(long left) {
        // Aligns ticks to whole intervals before the stop: with 60000 and 1000 the first wait is
        // 1000; if a tick runs late at 58996 left, the next waits 996 to land near 58000.
        long delay = left % countDownInterval;
        handler.postDelayed(tick, delay == 0 ? countDownInterval : delay);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
