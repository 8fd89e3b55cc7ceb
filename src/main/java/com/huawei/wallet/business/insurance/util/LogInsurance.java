package com.huawei.wallet.business.insurance.util;

import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Map;

/**
 * Every method logs under the tag "Insurance". The caller's name is joined to the message with
 * "|", so logVerbose("JumpPageCommonUtil", "getUrl", false) writes "JumpPageCommonUtil|getUrl".
 */
public abstract class LogInsurance {
    public static final String LOG_TAG = "Insurance";

    public static final String SEPARATOR = "|";

    public static void logInfo(String str, String message, Throwable throwable, boolean flag) {
        LogUtil.info(LOG_TAG, str + SEPARATOR + message, throwable, flag);
    }

    public static void logDebug(String str, String message, boolean flag) {
        LogUtil.debug(LOG_TAG, str + SEPARATOR + message, flag);
    }

    public static void logWithMetadata(String message, int errorCode, Map<String, String> metadata, boolean flag) {
        logWithThrowableAndMetadata(message, null, errorCode, metadata, flag);
    }

    /**
     * Because this passes LOG_TAG as the name, the text becomes "Insurance|<str>|<message>". The
     * flag is always false.
     */
    public static void logMessage(String str, String message) {
        logWarning(LOG_TAG, str + SEPARATOR + message, false);
    }

    public static void logWarningWithThrowable(String str, String message, Throwable throwable, boolean z) {
        LogUtil.warn(LOG_TAG, str + SEPARATOR + message, throwable, z);
    }

    public static void logWarning(String str, String message, boolean z) {
        LogUtil.warn(LOG_TAG, str + SEPARATOR + message, null, z);
    }

    /**
     * A null message skips only the warn line. The report is always sent, and metadata entries are
     * copied into the bundle in the map's iteration order.
     */
    public static void logWithThrowableAndMetadata(String message, Throwable throwable, int errorCode, Map<String, String> metadata, boolean flag) {
        if(message != null) {
            LogUtil.warn(LOG_TAG, message, throwable, flag);
        }

        MetadataBundle bundle = LogUtil.createMetadataBundle(errorCode);
        if(metadata != null) {
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                bundle.put(entry.getKey(), entry.getValue());
            }
        }

        LogUtil.report(LOG_TAG, message, throwable, errorCode, bundle, flag, false);
    }

    /**
     * Writes str without a name prefix.
     */
    public static void logRaw(String str, boolean flag) {
        LogUtil.warn(LOG_TAG, str, null, flag);
    }

    public static void logVerboseMessage(String str, String message) {
        LogUtil.verbose(LOG_TAG, str + SEPARATOR + message, false);
    }

    public static void logException(String str, String message, Throwable throwable, boolean flag) {
        LogUtil.exception(LOG_TAG, str + SEPARATOR + message, throwable, flag);
    }

    public static void logVerbose(String str, String message, boolean flag) {
        LogUtil.verbose(LOG_TAG, str + SEPARATOR + message, flag);
    }

    public static void logVerboseRaw(String str, boolean flag) {
        LogUtil.verbose(LOG_TAG, str, flag);
    }

    /**
     * Logs through LogUtil.warn, the same level as logWarning.
     */
    public static void logError(String str, String message, Throwable throwable, boolean flag) {
        LogUtil.warn(LOG_TAG, str + SEPARATOR + message, throwable, flag);
    }

    public static void logWarningQuiet(String str, String message, boolean flag) {
        LogUtil.warn(LOG_TAG, str + SEPARATOR + message, null, flag);
    }

}
