/*
 * Routes DCEP diagnostic messages to BaseHianalyticsUtil.reportLogImmediately under the event name
 * "WalletDCEP", with scope and level folded into the text. logError and logInfo fix the level, log
 * fixes the prefix, and logWithPrefix formats and sends.
 */
package com.huawei.wallet.dcep.base.util;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;

import java.util.Locale;

public class DcepHianalyticsUtil
{
    public static final String EVENT_PREFIX = "WalletDCEP";
    public static final String LEVEL_ERROR = "ERROR";
    public static final String LEVEL_INFO = "INFO";
    public static final String SCOPE_BASE = "BASE";
    public static final String SCOPE_ENTRANCE_CONTROL = "ENTRANCE_CONTROL";
    public static final String SCOPE_ISSUER_INFOS = "ISSUER_INFOS";
    public static final String SCOPE_MAIN = "MAIN";
    public static final String SCOPE_SE_SDK = "SE_SDK";
    public static final String SCOPE_SWIPE = "SWIPE";

    public static void logError(final String s, final String s2) {
        log(s, "ERROR", s2);
    }

    public static void logInfo(final String s, final String s2) {
        log(s, "INFO", s2);
    }

    public static void log(final String s, final String s2, final String s3) {
        logWithPrefix("WalletDCEP", s, s2, s3);
    }

    public static void logWithPrefix(final String s, final String s2, final String s3, final String s4) {
        // Locale.ROOT keeps the format independent of the device locale; scope "MAIN", level
        // "ERROR" and message "x" give "[MAIN][ERROR] x".
        BaseHianalyticsUtil.reportLogImmediately(s, String.format(Locale.ROOT, "[%s][%s] %s", s2, s3, s4));
    }
}
