package com.huawei.wallet.util.log;

/**
 * Logging under the wallet's tag for code that names no tag of its own.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void info(String msg, boolean isSensitive) {
        HwLog.info(msg, isSensitive);
    }

    public static void warn(String msg) {
        com.huawei.wallet.commonbase.log.LogUtil.warn(HwLog.TAG, msg, null, false);
    }
}
