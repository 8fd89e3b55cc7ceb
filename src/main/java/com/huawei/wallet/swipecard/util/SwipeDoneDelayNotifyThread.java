/*
 * Keeps one shared background HandlerThread for delayed tasks. init starts it under a lock and
 * creates a handler on its looper, postDelayed queues work on that handler, and destroy quits the
 * thread and clears both fields. Calls must follow that order: a post before init or after destroy
 * is silently dropped, apart from the log line.
 */
package com.huawei.wallet.swipecard.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.wallet.commonbase.log.LogC;

public class SwipeDoneDelayNotifyThread extends HandlerThread {
    public static final String TAG = "SwipeDoneDelayNotifyThread";
    public static SwipeDoneDelayNotifyThread instance = null;
    /**
     * An empty array used only as the monitor guarding instance and sHandler.
     */
    public static final byte[] lock = new byte[0];
    public static Handler sHandler = null;

    public SwipeDoneDelayNotifyThread() {
        // Priority 0 is the default Android thread priority.
        super("Wallet_SwipeDoneDelayNotifyThread", 0);
    }

    public static void init() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SwipeDoneDelayNotifyThread();
                // The thread must be started before getLooper, which waits until the looper
                // exists.
                instance.start();
                sHandler = new Handler(instance.getLooper());
            }
        }
        LogC.info(TAG, "SwipeDoneDelayNotifyThread init()", false);
    }

    public static void postDelayed(Runnable task, long delay) {
        // Reading the field once into a local means a concurrent destroy cannot null it between
        // the check and the post.
        Handler handler = sHandler;
        if (handler != null) {
            handler.postDelayed(task, delay);
        }
        LogC.info(TAG, "SwipeDoneDelayNotifyThread postDelayed()", false);
    }

    public static void destroy() {
        LogC.info(TAG, "SwipeDoneDelayNotifyThread destory()", false);
        synchronized (lock) {
            if (instance != null) {
                // quit discards every pending message, including delayed tasks that have not run
                // yet.
                instance.quit();
                instance = null;
                sHandler = null;
            }
        }
    }

    /** Starts the thread before a swipe-done notify may be delayed. */
    public static void prepare() {
        init();
    }

    /** Drops a delayed notify that is no longer needed. */
    public static void cancel() {
        // Stops the whole thread and discards all queued tasks, not just one; further posts need
        // prepare again.
        destroy();
    }
}
