/*
 * Counts seconds on the main thread: start records the uptime and schedules the first tick one
 * second later. Each tick raises count, reports it and schedules the next tick against the start
 * time until count reaches total.
 */
package com.ixvera.weiwu.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 计时器：每秒在主线程回调一次已走过的秒数（1 到 total），到 total 停止；按开始时刻排期，不累积延迟
 */
public class IntervalCountDown {

    private final int total;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ticks so far; the value passed to the callback.
     */
    private int count = 0;
    private long startTime;

    public IntervalCountDown(int total, Callback callback) {
        this.total = total;
        this.callback = callback;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count++;
            callback.callback(count);
            if (count < total) {
                // Schedules by absolute time: with a start at t0, tick n runs at t0 + n*1000, so
                // one late tick does not push back the ones after it.
                handler.postAtTime(this, startTime + (count + 1) * 1000L);
            }
        }
    };

    public void start() {
        startTime = SystemClock.uptimeMillis();
        // uptimeMillis is the clock postAtTime uses, so both times share one base.
        handler.postAtTime(tick, startTime + 1000);
    }

    public interface Callback {
        void callback(int count);
    }
}
