/*
 * Holds a single shared provisioning-info string behind a lazily created, process-wide instance,
 * so separate callers can hand the value to one another.
 */
package com.huawei.wallet.business.bankcardumps.inapp;

public class InAppProvisioningInfoManager {
    public static final byte[] LOCK = new byte[0];
    public static final Object valueLock = new Object();
    public static final String TAG = "InAppProvisioningInfoManager";
    public static volatile InAppProvisioningInfoManager instance = null;
    public String provisioningInfo;

    /**
     * Double-checked locking: the unlocked null check skips the monitor once the instance exists,
     * and because the field is volatile, other threads see a fully built object.
     */
    public static InAppProvisioningInfoManager getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new InAppProvisioningInfoManager();
                }
            }
        }
        return instance;
    }

    public String getProvisioningInfo() {
        return provisioningInfo;
    }

    public void setProvisioningInfo(String provisioningInfo) {
        // Writes are serialized on valueLock, which is separate from the LOCK used to create the
        // instance; the getter reads the field without taking any lock.
        synchronized (valueLock) {
            this.provisioningInfo = provisioningInfo;
        }
    }
}
