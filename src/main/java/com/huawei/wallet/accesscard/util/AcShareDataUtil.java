/*
 * Holds one process-wide enabled flag on a single lazily created instance. getInstance creates the
 * instance with a check, a lock and a second check, and the field is volatile so other threads see
 * the finished object. The flag is false until setEnabled is called.
 */
package com.huawei.wallet.accesscard.util;

import com.huawei.wallet.commonbase.log.LogC;

public class AcShareDataUtil {
    public static final String LOG_TAG = "AcShareDataUtil";
    /**
     * A zero-length array used only as the monitor that guards instance creation.
     */
    public static final byte[] SYNC_LOCK = new byte[0];
    public static volatile AcShareDataUtil instance;
    public boolean enabled;

    public AcShareDataUtil() {
        LogC.infoWithFlag(LOG_TAG, "AcShareDataUtil init", false);
    }

    /**
     * getInstance
     *
     * @return AcShareDataUtil
     */
    public static AcShareDataUtil getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                LogC.infoWithFlag(LOG_TAG, "get SYNC_LOCK", false);
                // Checked again under the lock, so two threads that both saw null still create
                // only one instance.
                if (instance == null) {
                    instance = new AcShareDataUtil();
                }
            }
        }
        return instance;
    }

    /**
     * isEnabled
     *
     * @return boolean
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * setEnabled
     *
     * @param enabled enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
