package com.huawei.wallet.util.log;

/**
 * Logging under the wallet's tag for code that names no tag of its own.
 */
public final class HwLog {
    public static final String TAG = "HwWallet";

    private HwLog() {
    }

    public static void info(String msg, boolean isSensitive) {
        com.huawei.wallet.commonbase.log.LogUtil.info(TAG, msg, isSensitive);
    }

    public static void infoTag(String tag, String msg, boolean isSensitive) {
        com.huawei.wallet.commonbase.log.LogUtil.info(TAG, tag + "|" + msg, isSensitive);
    }
}
