/*
 * Posts work to the main thread and keeps a short process-wide hold on that work. blockMainUI
 * stores a deadline up to MAX_BLOCK_TIME ms ahead, and a Timer clears it once that time passes;
 * getBlockedDelay turns the deadline into the remaining wait. postUnblocked and
 * postDelayedUnblocked post twice through the main Handler, first after the remaining wait plus
 * 100 ms, then after whatever wait remains. runOnUIThread runs at once when already on the main
 * thread, while the post methods always queue.
 */
package com.huawei.wallet.utils;

import android.os.Handler;
import android.os.Looper;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Timer;
import java.util.TimerTask;

public class UIThread {
    public static final String TAG = "UIThread";

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Absolute deadline in epoch milliseconds, or 0 when no hold is set; volatile so the Timer
     * thread's reset is seen by posting threads.
     */
    public static volatile long blockMainUITime = 0;

    public static final int MAX_BLOCK_TIME = 2000;


    public static long getBlockDelay(String msnInfo, String deviceNo) {
        return getBlockedDelay(msnInfo, deviceNo, 0);
    }

    /**
     * get block time
     * @return
     */
    public static long getBlockedDelay(String msnInfo, String mDeviceNo, long divideTime) {
        // Remaining wait is the deadline minus now, used only within (0, MAX_BLOCK_TIME]; an
        // expired or too-distant deadline is cleared and gives 0. For example, a deadline 1500 ms
        // ahead with divideTime 100 gives 1600.
        if (blockMainUITime > 0) {
            long time = blockMainUITime - System.currentTimeMillis();
            LogC.infoWithFlag(msnInfo, mDeviceNo + " blockMainUITime is " + time, false);
            if (time > 0 && time <= MAX_BLOCK_TIME) {
                return time + divideTime;
            }
            blockMainUITime = 0;
        }
        return 0;
    }

    /**
     * detect current thread
     * @return
     */
    public static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * run postAfterBlockDelay
     * @param runnable
     */
    public static void postAfterBlockDelay(Runnable runnable, String msnInfo, String deviceNo) {
        postDelayedOnMain(runnable, getBlockDelay(msnInfo, deviceNo));
    }

    /**
     * run postUnblocked
     * @param runnable
     */
    public static void postUnblocked(Runnable runnable, String msnInfo, String deviceNo) {
        postWithBlockDelay(runnable, msnInfo, deviceNo);
    }

    /**
     * run postDelayedUnblocked
     * @param runnable
     * @param delay
     */
    public static void postDelayedUnblocked(Runnable runnable, long delay, String msnInfo, String deviceNo) {
        // The caller's delay passes first, and the block check happens only at that later time.
        postDelayedOnMain(() -> {
            postUnblocked(runnable, msnInfo, deviceNo);
        }, delay);
    }

    /**
     * run postWithBlockDelay
     * @param runnable
     */
    public static void postWithBlockDelay(Runnable runnable, String msnInfo, String deviceNo) {
        // Example: after blockMainUI(1500), a post 400 ms later waits 1100 + 100 = 1200 ms; by
        // then the Timer has cleared the deadline, so the inner post goes out with 0 delay.
        postDelayedOnMain(() -> {
            postAfterBlockDelay(runnable, msnInfo, deviceNo);
        }, getBlockedDelay(msnInfo, deviceNo, 100));
    }

    /**
     * run  runOnUIThread
     * @param runnable
     */
    public static void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isOnMainThread()) {
            // Runs synchronously on the main thread; from other threads it is queued and runs
            // later.
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * run  postDelayedOnMain
     * @param runnable
     * @param delayTime
     */
    public static void postDelayedOnMain(Runnable runnable, long delayTime) {
        if (runnable == null) {
            return;
        }
        LogC.infoWithFlag(TAG, "runOnUIThread delayTime " + delayTime, false);
        // Always queued, even from the main thread with zero delay.
        mainHandler.postDelayed(runnable, delayTime);
    }


    /**
     * block the main UI for a period time.
     * cannot be call when block time has been set and have not run.
     * @param time
     */
    public static void blockMainUI(int time) {
        // A new hold is set only when none is active and time is 1 to MAX_BLOCK_TIME ms; other
        // values are ignored, except 0, which clears any hold.
        if (blockMainUITime == 0 && time > 0 && time <= MAX_BLOCK_TIME) {
            LogC.infoWithFlag(TAG, "blockMainUI blockTime is " + time, false);
            final long deadline = System.currentTimeMillis() + time;
            blockMainUITime = deadline;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Resets only if the deadline is still the one it set, so a hold that was
                    // replaced meanwhile is left alone; cancel ends the timer's thread.
                    if (blockMainUITime == deadline) {
                        LogC.infoWithFlag(TAG, "blockMainUI is reset", false);
                        setBlockMainUiUntil(0L);
                    }
                    timer.cancel();
                }
            }, time);
        }

        if (time == 0) {
            blockMainUITime = 0;
        }
    }

    public static long setBlockMainUiUntil(long blockMainUiUntil) {
        // Sets the raw deadline with no range check; getBlockedDelay clears it on its next call if
        // it lies more than MAX_BLOCK_TIME ahead.
        return blockMainUITime = blockMainUiUntil;
    }

    /**
     * A static long field of a class, read by reflection; the default when it cannot be read.
     */
    public static long getReflectLong(String className, String fieldName, long defaultValue) {
        try {
            // Reads a public static long field; any lookup, access or type failure logs the
            // exception type and yields defaultValue.
            return Class.forName(className).getField(fieldName).getLong(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogC.infoWithFlag(TAG, "getReflectLong failed: " + e.getClass().getSimpleName(), false);
            return defaultValue;
        }
    }

    // Other names under which callers post to the main thread and ask for the block delay.
    public static boolean isMainThread() { return isOnMainThread(); }
    public static boolean isOnUiThread() { return isOnMainThread(); }
    public static void runOnUiThread(Runnable runnable) { runOnUIThread(runnable); }
    /**
     * Queues with no block check, unlike runOnUiThreadWithTag.
     */
    public static void post(Runnable runnable) { postDelayedOnMain(runnable, 0); }
    public static void postDelayed(Runnable runnable, long delayTime) { postDelayedOnMain(runnable, delayTime); }
    public static void runOnUiThreadDelayed(Runnable runnable, long delayTime) { postDelayedOnMain(runnable, delayTime); }
    public static void runOnUiThreadWithTag(Runnable runnable, String msnInfo, String deviceNo) { postUnblocked(runnable, msnInfo, deviceNo); }
    /**
     * Returns the current block delay in milliseconds.
     */
    public static long getTaskName(String msnInfo, String deviceNo) { return getBlockDelay(msnInfo, deviceNo); }
    public static void setUiThreadMode(int time) { blockMainUI(time); }
}
