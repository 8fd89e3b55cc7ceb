package com.huawei.wallet.business.huaweicard.function.opencard.utils;

/**
 * Process-wide open-card status and enabled flag.
 */
public class OpenCardManage {
    public static final String TAG = "OpenCardManage";

    public static final byte[] LOCK = new byte[0];

    /**
     * volatile is what makes the double-checked creation under LOCK produce a single instance.
     */
    public static volatile OpenCardManage instance = null;

    /**
     * status and enabled are read and written without locking.
     */
    public int status;

    public boolean enabled;

    public static OpenCardManage getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OpenCardManage();
                }
            }
        }
        return instance;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
