package com.huawei.openalliance.ad.ppskit.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs work on the main thread, now or after a delay under a key that can cancel it, or on the
 * kit's worker threads.
 */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }

    /** Runs at once when already on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    /** Runs on the main thread after delayMs; cancelTask(key) drops it before then. */
    public static void runOnUiThreadDelayed(Runnable task, String key, long delayMs) {
        if (task != null) {
            MAIN.postAtTime(task, key, SystemClock.uptimeMillis() + Math.max(0L, delayMs));
        }
    }

    public static void cancelTask(String key) {
        if (key != null) {
            MAIN.removeCallbacksAndMessages(key);
        }
    }
}
