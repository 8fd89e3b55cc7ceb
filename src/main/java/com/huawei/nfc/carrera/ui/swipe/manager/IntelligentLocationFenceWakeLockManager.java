/*
 * Keeps one shared wake lock, created and driven through WakeLockDistinctUtil under a fixed key
 * object and tag. Callers get the single instance from getInstance, then pair acquireWakeLock with
 * releaseWakeLock. Acquire passes a timeout of 10000.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.content.Context;
import android.os.PowerManager;

import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;

public class IntelligentLocationFenceWakeLockManager {
    public static final String TAG = "IntelligentLocationFenceWakeLockManager";
    public static final int WAKE_LOCK_TIMEOUT = 10000;
    public static final Object instanceLock = new Object();
    /**
     * Volatile, so the unsynchronized first null check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile IntelligentLocationFenceWakeLockManager instance = null;
    /**
     * The same static key is passed to every create, acquire and release call.
     */
    public static final Object wakeLockKey = new Object();
    public Context context;
    public PowerManager.WakeLock wakeLock;

    public IntelligentLocationFenceWakeLockManager(Context context) {
        this.context = context;
        this.wakeLock = createWakeLock();
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static IntelligentLocationFenceWakeLockManager getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new IntelligentLocationFenceWakeLockManager(context);
                }
            }
        }
        return instance;
    }

    public final PowerManager.WakeLock createWakeLock() {
        return WakeLockDistinctUtil.getInstance().createWakeLock(this.context, wakeLockKey, "IntelligentLocationFenceWakeLockManager");
    }

    public void acquireWakeLock() {
        // Builds the lock again if the field is null before acquiring.
        if (this.wakeLock == null) {
            this.wakeLock = createWakeLock();
        }
        WakeLockDistinctUtil.getInstance().acquireWakeLock(wakeLockKey, this.wakeLock, 10000, "IntelligentLocationFenceWakeLockManager");
    }

    public void releaseWakeLock() {
        WakeLockDistinctUtil.getInstance().releaseWakeLock(wakeLockKey, this.wakeLock, "IntelligentLocationFenceWakeLockManager");
    }
}
