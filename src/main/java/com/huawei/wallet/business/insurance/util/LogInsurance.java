/*
 * Routes insurance log lines to LogUtil under the single tag "Insurance", mostly joining a caller
 * tag and message with "|", as in "Home|load failed". The metadata methods instead send an error
 * code and a key/value map through LogUtil.report.
 */
package com.huawei.wallet.business.insurance.util;

import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Map;

public abstract class LogInsurance {
    public static final String LOG_TAG = "Insurance";

    public static final String SEPARATOR = "|";

    public static void logInfo(String tag, String message, Throwable throwable, boolean flag) {
        LogUtil.info(LOG_TAG, tag + SEPARATOR + message, throwable, flag);
    }

    public static void logDebug(String tag, String message, boolean flag) {
        LogUtil.debug(LOG_TAG, tag + SEPARATOR + message, flag);
    }

    public static void logWithMetadata(String message, int errorCode, Map<String, String> metadata, boolean flag) {
        // Delegates with no throwable, so only the message, code and metadata reach the report.
        logWithThrowableAndMetadata(message, null, errorCode, metadata, flag);
    }

    /**
     * Because this passes LOG_TAG as the name, the text becomes "Insurance|<tag>|<message>". The
     * flag is always false.
     */
    public static void logMessage(String tag, String message) {
        logWarning(LOG_TAG, tag + SEPARATOR + message, false);
    }

    public static void logWarningWithThrowable(String tag, String message, Throwable throwable, boolean flag) {
        LogUtil.warn(LOG_TAG, tag + SEPARATOR + message, throwable, flag);
    }

    public static void logWarning(String tag, String message, boolean flag) {
        LogUtil.warn(LOG_TAG, tag + SEPARATOR + message, null, flag);
    }

    public static void logWithThrowableAndMetadata(String message, Throwable throwable, int errorCode, Map<String, String> metadata, boolean flag) {
        // A null message skips the warning line, but the report below is still sent with the error
        // code and metadata.
        if(message != null) {
            LogUtil.warn(LOG_TAG, message, throwable, flag);
        }

        MetadataBundle bundle = LogUtil.createMetadataBundle(errorCode);
        if(metadata != null) {
            // Entries are copied one by one into the bundle created for this error code; a null
            // map leaves only what createMetadataBundle put there.
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                bundle.put(entry.getKey(), entry.getValue());
            }
        }

        LogUtil.report(LOG_TAG, message, throwable, errorCode, bundle, flag, false);
    }

    /**
     * Writes message without a name prefix.
     */
    public static void logRaw(String message, boolean flag) {
        LogUtil.warn(LOG_TAG, message, null, flag);
    }

    public static void logVerboseMessage(String tag, String message) {
        // Always passes false as the flag, whereas logVerbose lets the caller choose.
        LogUtil.verbose(LOG_TAG, tag + SEPARATOR + message, false);
    }

    public static void logException(String tag, String message, Throwable throwable, boolean flag) {
        LogUtil.exception(LOG_TAG, tag + SEPARATOR + message, throwable, flag);
    }

    public static void logVerbose(String tag, String message, boolean flag) {
        LogUtil.verbose(LOG_TAG, tag + SEPARATOR + message, flag);
    }

    public static void logVerboseRaw(String message, boolean flag) {
        LogUtil.verbose(LOG_TAG, message, flag);
    }

    public static void logError(String tag, String message, Throwable throwable, boolean flag) {
        // Writes at warning level through LogUtil.warn, the same call logWarningWithThrowable
        // makes.
        LogUtil.warn(LOG_TAG, tag + SEPARATOR + message, throwable, flag);
    }

    public static void logWarningQuiet(String tag, String message, boolean flag) {
        LogUtil.warn(LOG_TAG, tag + SEPARATOR + message, null, flag);
    }

}
