package com.huawei.openalliance.ad.ppskit.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

/**
 * Runs the kit's work on one background thread, now or after a delay; work posted under a key
 * can be cancelled before it runs.
 */
public final class DelayScheduler {
    private static Handler handler;

    private DelayScheduler() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PPS-Delay");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        if (task != null) {
            handler().post(task);
        }
    }

    public static void schedule(Runnable task, long delayMs) {
        if (task != null) {
            handler().postDelayed(task, Math.max(0L, delayMs));
        }
    }

    /** Runs the task after delayMs unless cancel(key) comes first. */
    public static void postDelayed(Runnable task, String key, int delayMs) {
        if (task != null) {
            handler().postAtTime(task, key, SystemClock.uptimeMillis() + Math.max(0, delayMs));
        }
    }

    public static void cancel(String key) {
        if (key != null) {
            handler().removeCallbacksAndMessages(key);
        }
    }
}
