/*
 * Process-wide singleton that stores whether the app was entered through an external link, plus
 * the referral info that came with it. BusinessBiUtil reads the flag to choose between this info
 * and default referral values.
 */
package com.huawei.wallet.business.insurance.bi;

/**
 * BusinessBiManager 信息存储器  通过外链方式 携带 埋点 营销 请求参数的存储器
 *
 */
public class BusinessBiManager {
    // 是否通过外链进入
    public boolean fromExternal;
    // 承载营销参数的信息体
    public BusinessBiInfo info;

    public BusinessBiInfo getInfo() {
        return info;
    }

    public boolean isFromExternal() {
        return fromExternal;
    }

    public void setInfo(BusinessBiInfo info) {
        this.info = info;
    }

    public void setFromExternal(boolean fromExternal) {
        this.fromExternal = fromExternal;
    }

    public static final String logTag = "BusinessBiManager";

    public static final byte[] lock = new byte[0];
    public static volatile BusinessBiManager instance = null;

    /**
     * Double-checked locking; volatile on instance makes other threads see a fully built object.
     * The fields themselves are read and written without locking.
     */
    public static BusinessBiManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BusinessBiManager();
                }
            }
        }
        return instance;
    }
}
