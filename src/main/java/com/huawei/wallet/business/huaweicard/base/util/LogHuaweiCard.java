package com.huawei.wallet.business.huaweicard.base.util;

import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LogHuaweiCard
 */
public abstract class LogHuaweiCard {
    /**
     * Every method logs under this single tag. Titled variants prefix the title with SEPARATOR, so
     * title "PhoneUtil" and message "bad input" give "PhoneUtil|bad input".
     */
    public static final String TAG = "HuaweiCard";
    public static final String SEPARATOR = "|";

    /**
     * Debug with throwable.
     *
     * @param title         title
     * @param logString     logString
     * @param throwable     throwable
     * @param canForceWrite canForceWrite
     */
    public static void debugWithThrowable(String title, String logString, Throwable throwable, boolean canForceWrite) {
        LogUtil.debug(TAG, title + SEPARATOR + logString, throwable, canForceWrite);
    }

    /**
     * Log Debug with Title and Content.
     *
     * @param title         The title tag
     * @param logString     The debug string
     * @param canForceWrite Write log directly or not
     */
    public static void debug(String title, String logString, boolean canForceWrite) {
        LogUtil.debug(TAG, title + SEPARATOR + logString, canForceWrite);
    }

    /**
     * Log Error with Title and Content.
     *
     * @param title         The title tag
     * @param logString     The error string
     * @param throwable     The throwable
     * @param canForceWrite Write log directly or not
     */
    public static void errorWithThrowable(String title, String logString, Throwable throwable, boolean canForceWrite) {
        LogUtil.error(TAG, title + SEPARATOR + logString, throwable, canForceWrite);
    }

    /**
     * Log Error with Title and Content with no Throwable Object.
     *
     * @param title         The title tag
     * @param logString     The error string
     * @param canForceWrite Write log directly or not
     */
    public static void error(String title, String logString, boolean canForceWrite) {
        LogUtil.error(TAG, title + SEPARATOR + logString, null, canForceWrite);
    }

    /**
     * Log output with MetadataBundle.
     *
     * @param logString     The log string that will be output
     * @param throwable     The throwable
     * @param logType       The LOG_TYPE of MetadataBundle
     * @param cardInfoMap   The map to print meta data
     * @param canForceWrite write log directly or not
     */
    public static void logWithMetadata(String logString, Throwable throwable, int logType,
                                       Map<String, String> cardInfoMap, boolean canForceWrite) {
        // A null message skips the plain error line, but the metadata record below is still
        // written.
        if (logString != null) {
            LogUtil.error(TAG, logString, throwable, canForceWrite);
        }
        MetadataBundle metadataBundle = LogUtil.createMetadataBundle(logType);
        // A null map gives a bundle with no extra entries. Otherwise every entry is copied in the
        // map's iteration order.
        if (cardInfoMap != null) {
            for (Map.Entry<String, String> entry : cardInfoMap.entrySet()) {
                metadataBundle.put(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.writeMetadataLog(TAG, logString, throwable, logType, metadataBundle, canForceWrite, false);
    }

    /**
     * Log Error without title.
     *
     * @param logString     logString
     * @param canForceWrite canForceWrite
     */
    public static void error(String logString, boolean canForceWrite) {
        // The message is written as is, with no title prefix.
        LogUtil.error(TAG, logString, null, canForceWrite);
    }

    /**
     * Info
     * title :logString .
     *
     * @param title         title
     * @param logString     logString
     * @param throwable     throwable
     * @param canForceWrite canForceWrite
     */
    public static void infoWithThrowable(String title, String logString, Throwable throwable, boolean canForceWrite) {
        LogUtil.info(TAG, title + SEPARATOR + logString, throwable, canForceWrite);
    }

    /**
     * Info
     * title :logString .
     *
     * @param title         title
     * @param logString     logString
     * @param canForceWrite canForceWrite
     */
    public static void info(String title, String logString, boolean canForceWrite) {
        LogUtil.info(TAG, title + SEPARATOR + logString, canForceWrite);
    }

    /**
     * Info
     * logString.
     *
     * @param logString     logString
     * @param canForceWrite canForceWrite
     */
    public static void info(String logString, boolean canForceWrite) {
        // The message is written as is, with no title prefix.
        LogUtil.info(TAG, logString, canForceWrite);
    }

    /**
     * errorAndReport
     *
     * @param title         title
     * @param logString     logString
     * @param canForceWrite canForceWrite
     */
    public static void errorAndReport(String title, String logString, boolean canForceWrite) {
        // Logs the error, then reports the current log content and the title|message text as one
        // operation event. LinkedHashMap keeps "log" ahead of "desc".
        error(title, logString, canForceWrite);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("log", LogUtil.getLogContent());
        map.put("desc", title + SEPARATOR + logString);
        WalletHiAnalytics.reportOperationEventForVoc(0, "HuaweiCard", map);
    }

    /**
     * infoAndReport
     *
     * @param title         title
     * @param logString     logString
     * @param canForceWrite canForceWrite
     */
    public static void infoAndReport(String title, String logString, boolean canForceWrite) {
        // Same as errorAndReport, but the local line is written at info level.
        info(title, logString, canForceWrite);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("log", LogUtil.getLogContent());
        map.put("desc", title + SEPARATOR + logString);
        WalletHiAnalytics.reportOperationEventForVoc(0, "HuaweiCard", map);
    }

    /**
     * Log Error with Title and Content.
     *
     * @param title         The title tag
     * @param logString     The error string
     * @param throwable     The Exception
     * @param canForceWrite Write log directly or not
     */
    public static void errorWithThrowableRaw(String title, String logString, Throwable throwable,
                                             boolean canForceWrite) {
        // Produces the same output as errorWithThrowable.
        LogUtil.error(TAG, title + SEPARATOR + logString, throwable, canForceWrite);
    }

    /**
     * errorNoThrowable
     *
     * @param title         title
     * @param logString     logString
     * @param canForceWrite canForceWrite
     */
    public static void errorNoThrowable(String title, String logString, boolean canForceWrite) {
        // Produces the same output as error(title, logString, canForceWrite).
        LogUtil.error(TAG, title + SEPARATOR + logString, null, canForceWrite);
    }

    /**
     * Warning with title; the alias forms below log at the level their callers use.
     */
    public static void warn(String title, String logString, boolean canForceWrite) {
        LogUtil.warn(TAG, title + SEPARATOR + logString, null, canForceWrite);
    }

    public static void warn(String logString, boolean canForceWrite) {
        LogUtil.warn(TAG, logString, null, canForceWrite);
    }

    public static void infoWithoutTag(String logString, boolean canForceWrite) {
        info(logString, canForceWrite);
    }

    public static void infoNoTag(String logString, boolean canForceWrite) {
        info(logString, canForceWrite);
    }

    public static void log(String logString, boolean canForceWrite) {
        info(logString, canForceWrite);
    }

    public static void log(String title, String logString, boolean canForceWrite) {
        info(title, logString, canForceWrite);
    }

    public static void logInfo(String title, String logString, boolean canForceWrite) {
        info(title, logString, canForceWrite);
    }

    public static void logWarn(String title, String logString, boolean canForceWrite) {
        warn(title, logString, canForceWrite);
    }

    public static void logDebug(String title, String logString, boolean canForceWrite) {
        debug(title, logString, canForceWrite);
    }

    public static void logMessage(String logString, boolean canForceWrite) {
        info(logString, canForceWrite);
    }

    public static void print(String logString, boolean canForceWrite) {
        info(logString, canForceWrite);
    }

    public static void verbose(String title, String logString, boolean canForceWrite) {
        debug(title, logString, canForceWrite);
    }
}
