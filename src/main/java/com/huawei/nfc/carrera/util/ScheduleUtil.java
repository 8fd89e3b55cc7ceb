package com.huawei.nfc.carrera.util;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * A process-wide busy flag with at most one listener.
 */
public class ScheduleUtil {
    public static final String TAG = ScheduleUtil.class.getSimpleName();

    public static ReleaseLockCallback mReleaseLockCallback;

    public static volatile boolean locked;

    /**
     * Callback notified when the lock state changes.
     */
    public interface ReleaseLockCallback {
        void onLockReleased(boolean locked);
    }

    /**
     * 请求锁
     */
    public static boolean acquireLock() {
        // Returns false when the lock was free and is now held by the caller. Returns true when it
        // was already held. The listener receives true on every attempt, before the check.
        synchronized (ScheduleUtil.class) {
            if (mReleaseLockCallback != null) {
                mReleaseLockCallback.onLockReleased(true);
            }
            if (!isLocked()) { // 锁状态为未锁定，则使用
                LogC.info(TAG, "ScheduleUtil acquireLock, getLock is false");
                locked = true;
                return false;
            } else {
                LogC.info(TAG, "ScheduleUtil acquireLock, getLock is true");
                return true;
            }
        }
    }


    /**
     * Uses the same class monitor as acquireLock, which can call it while already holding that
     * monitor.
     */
    public static synchronized boolean isLocked() {
        return locked;
    }

    /**
     * registerCallback
     *
     * @param releaseLockCallback releaseLockCallback
     */
    public static synchronized void registerCallback(ReleaseLockCallback releaseLockCallback) {
        LogC.info(TAG, "ScheduleUtil registCallback register mReleaseLockCallback ");
        // Only one listener is kept, and registering replaces the previous one.
        mReleaseLockCallback = releaseLockCallback;
    }

    /**
     * 释放锁
     */
    public static synchronized void releaseLock() {
        LogC.info(TAG, "ScheduleUtil releaseLock, mReleaseLockCallback is "
                + (mReleaseLockCallback == null ? "null" : "not null"));
        // 修改锁的状态
        locked = false;

        // The listener receives false after the flag is cleared. Release does not check who
        // acquired the lock.
        if (mReleaseLockCallback != null) {
            mReleaseLockCallback.onLockReleased(locked);
        }
    }

    /**
     * unregisterCallback
     */
    public static synchronized void unregisterCallback() {
        LogC.info(TAG, "ScheduleUtil unRegistCallback mReleaseLockCallback unregister");
        ScheduleUtil.mReleaseLockCallback = null;
    }

    /** Takes the lock as acquireLock does: true when another operation already holds it. */
    public static boolean getLock() {
        return acquireLock();
    }

    /**
     * Takes the lock again for a cloud transfer that resumes from its stored order (case 10006),
     * as acquireLock does: true when another operation already holds it.
     */
    public static boolean reschedule() {
        return acquireLock();
    }

    public static void unRegistCallback() {
        unregisterCallback();
    }

    /**
     * The unfinished orders have just been handled, so the background poll for them (ScheduleTask,
     * which checks the same unfinished issue and recharge orders) stops. Nothing runs when no poll
     * was ever set up.
     */
    public static void cancelSchedule() {
        com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask task =
            com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask.INSTANCE;
        if (task != null) {
            task.stopTask();
        }
    }
}
