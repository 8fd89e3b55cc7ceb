package com.huawei.pay.logic.config;

import com.huawei.pay.logic.common.SystemInfoUtil;

/**
 * The pay screens' server-side settings: entries of the system info dictionary (SystemInfoUtil).
 */
public final class PayConfigStore {
    private PayConfigStore() {
    }

    /** The dictionary entry key, or null while the dictionary does not hold it. */
    public static String getConfig(String key) {
        return SystemInfoUtil.getDic(key);
    }
}
