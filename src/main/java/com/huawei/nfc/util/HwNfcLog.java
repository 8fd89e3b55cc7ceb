package com.huawei.nfc.util;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Log calls of the NFC screens, written through the wallet log.
 */
public final class HwNfcLog {
    private HwNfcLog() {
    }

    public static void debug(String tag, String msg, boolean sensitive) {
        LogC.debug(tag, msg, sensitive);
    }

    public static void info(String tag, String msg, boolean sensitive) {
        LogC.info(tag, msg, sensitive);
    }

    public static void warn(String tag, String msg, boolean sensitive) {
        LogC.warn(tag, msg, sensitive);
    }

    public static void error(String tag, String msg, boolean sensitive) {
        LogC.error(tag, msg, sensitive);
    }
}
