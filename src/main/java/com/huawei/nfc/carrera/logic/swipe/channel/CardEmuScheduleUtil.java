/*
 * Provides a process-wide try-lock over card emulation switching: acquireLock sets a static flag
 * only when the flag is clear and never waits, while releaseLock clears it no matter who set it.
 */
package com.huawei.nfc.carrera.logic.swipe.channel;

import com.huawei.wallet.commonbase.log.LogC;

public class CardEmuScheduleUtil {

    public static final String TAG = "CardEmuScheduleUtil";

    public static volatile boolean isCardEmuAlreadyLocked = false;

    /**
     * Returns true only to the caller that changes the flag from false to true; the block locks on
     * the class object, which is the same monitor that the synchronized static methods use.
     */
    public static boolean acquireLock() {
        synchronized (CardEmuScheduleUtil.class) {
            if (!isCardEmuAlreadyLocked) {
                LogC.info(TAG, "acquireLock success");
                isCardEmuAlreadyLocked = true;
                return isCardEmuAlreadyLocked;
            } else {
                LogC.info(TAG, "acquireLock, is locked.");
            }
        }
        return false;
    }

    public static synchronized boolean isLocked() {
        return isCardEmuAlreadyLocked;
    }

    /**
     * Releases unconditionally, without checking ownership, so any caller can free a lock taken
     * elsewhere.
     */
    public static synchronized void releaseLock() {
        LogC.info(TAG, "releaseLock");
        isCardEmuAlreadyLocked = false;
    }
}
