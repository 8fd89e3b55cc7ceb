/*
 * Process-wide singleton that keeps the current referral state: whether the app was entered
 * externally, and the saved BusinessBiInfo. getInstance uses double-checked locking on a volatile
 * field, so it creates one instance. The two state fields are plain and unsynchronized.
 */
package com.huawei.wallet.business.fund.bi;

public class BusinessBiManager {
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "BusinessBiManager";
    public static volatile BusinessBiManager instance = null;
    public boolean fromExternal;
    public BusinessBiInfo info;

    public static BusinessBiManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BusinessBiManager();
                }
            }
        }
        return instance;
    }

    public BusinessBiInfo getInfo() {
        return this.info;
    }

    public boolean isFromExternal() {
        return this.fromExternal;
    }

    public void setInfo(BusinessBiInfo info) {
        this.info = info;
    }

    public void setFromExternal(boolean fromExternal) {
        this.fromExternal = fromExternal;
    }
}
