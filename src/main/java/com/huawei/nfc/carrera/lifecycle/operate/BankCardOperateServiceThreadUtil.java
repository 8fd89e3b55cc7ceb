/*
 * Holds the one wake lock shared by the bank card operation service starts, in a static field,
 * with LOCK as the key passed to WakeLockDistinctUtil. Every acquire creates and stores a new lock
 * with a 120000 ms timeout. Release frees the stored lock and clears the field, so it only reaches
 * the lock from the most recent acquire.
 */
package com.huawei.nfc.carrera.lifecycle.operate;

import android.content.Context;
import android.os.PowerManager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;

public final class BankCardOperateServiceThreadUtil {
    public static final Object LOCK = new Object();
    public static final String TAG = "BankCardOperateServiceThreadUtil";
    public static final int WAKE_LOCK_TIMEOUT_MS = 120000;
    public static final String WAKE_LOCK_TAG = "bankCardOperateServiceWakeLock";
    /**
     * Replaced by each acquire and set to null after release.
     */
    public static PowerManager.WakeLock wakeLock = null;

    // Keeps the device awake for up to two minutes while an operation service is started.
    public static void acquireWakeLock(Context context) {
        wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(context, LOCK, WAKE_LOCK_TAG);
        WakeLockDistinctUtil.getInstance().acquireWakeLock(LOCK, wakeLock, 120000, WAKE_LOCK_TAG);
    }

    public static void releaseWakeLock() {
        LogC.debug(TAG, "releaseLostTaskWakeLock", false);
        WakeLockDistinctUtil.getInstance().releaseWakeLock(LOCK, wakeLock, WAKE_LOCK_TAG);
        // Clearing the field keeps a released lock from being held on to; the next acquire creates
        // a new one.
        wakeLock = null;
    }
}
