/*
 * Sends pay-change logging to LogUtil under the single tag "PayChange", joining the caller's tag
 * and content as "tag|content". Overloads without a tag pass content unchanged. The warn variants
 * go through LogUtil.error. reportError also sends an error report with metadata. The one-line
 * methods at the end are aliases that forward to these.
 */
package com.huawei.wallet.business.paychange.base.util;

import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Map;

public abstract class LogPayChange {
    public static final String TAG = "PayChange";
    public static final String SEPARATOR = "|";

    public static void debug(String tag, String content, Throwable tr, boolean isEncrypt) {
        LogUtil.debug(TAG, tag + SEPARATOR + content, tr, isEncrypt);
    }
    public static void debug(String tag, String content, boolean isEncrypt) {
        LogUtil.debug(TAG, tag + SEPARATOR + content, isEncrypt);
    }

    public static void error(String tag, String content, Throwable tr, boolean isEncrypt) {
        LogUtil.error(TAG, tag + SEPARATOR + content, tr, isEncrypt);
    }

    public static void error(String tag, String content, boolean isEncrypt) {
        LogUtil.error(TAG, tag + SEPARATOR + content, null, isEncrypt);
    }

    /**
     * Logs content as an error when it is non-null. It then copies each params entry into the
     * MetadataBundle that LogUtil builds for resultCode and reports both; a null params map adds
     * nothing.
     */
    public static void reportError(String content, Throwable tr, int resultCode, Map<String, String> params,
            boolean isEncrypt) {
        if (content != null) {
            LogUtil.error(TAG, content, tr, isEncrypt);
        }
        MetadataBundle bundle = LogUtil.getMetadataBundle(resultCode);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.put(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.reportError(TAG,
                content, tr, resultCode, bundle, isEncrypt, false);
    }

    public static void error(String content, boolean isEncrypt) {
        LogUtil.error(TAG, content, null, isEncrypt);
    }

    public static void info(String tag, String content, Throwable tr, boolean isEncrypt) {
        LogUtil.info(TAG, tag + SEPARATOR + content, tr, isEncrypt);
    }

    public static void info(String tag, String content, boolean isEncrypt) {
        LogUtil.info(TAG, tag + SEPARATOR + content, isEncrypt);
    }

    public static void info(String content, boolean isEncrypt) {
        LogUtil.info(TAG, content, isEncrypt);
    }

    /**
     * Gives the same output as the matching error overload, at error level through LogUtil.error.
     */
    public static void warn(String tag, String content, Throwable tr, boolean isEncrypt) {
        LogUtil.error(TAG, tag + SEPARATOR + content, tr, isEncrypt);
    }

    public static void warn(String tag, String content, boolean isEncrypt) {
        LogUtil.error(TAG, tag + SEPARATOR + content, null, isEncrypt);
    }

    /**
     * Each alias forwards to the debug, info, warn, error or reportError method it wraps, so it
     * logs exactly as that method does. logDebugMessage and logWarnMessage call LogUtil directly
     * and skip the tag joining.
     */
    public static void logDebug(String tag, String content, boolean isEncrypt) { debug(tag, content, isEncrypt); }
    public static void logDebugPair(String tag, String content, boolean isEncrypt) { debug(tag, content, isEncrypt); }
    public static void logDebugMessage(String content, boolean isEncrypt) { LogUtil.debug(TAG, content, isEncrypt); }
    public static void logInfo(String tag, String content, boolean isEncrypt) { info(tag, content, isEncrypt); }
    public static void infoWithFlag(String tag, String content, boolean isEncrypt) { info(tag, content, isEncrypt); }
    public static void logMessage(String content, boolean isEncrypt) { info(content, isEncrypt); }
    public static void infoWithoutTag(String content, boolean isEncrypt) { info(content, isEncrypt); }
    public static void infoMessage(String content, boolean isEncrypt) { info(content, isEncrypt); }
    public static void logWarn(String tag, String content, boolean isEncrypt) { warn(tag, content, isEncrypt); }
    public static void logWarnMessage(String content, boolean isEncrypt) { LogUtil.error(TAG, content, null, isEncrypt); }
    public static void logError(String tag, String content, boolean isEncrypt) { error(tag, content, isEncrypt); }
    public static void logException(String tag, String content, boolean isEncrypt) { error(tag, content, isEncrypt); }
    public static void errorWithFlag(String tag, String content, boolean isEncrypt) { error(tag, content, isEncrypt); }
    public static void errorNoTag(String content, boolean isEncrypt) { error(content, isEncrypt); }
    public static void printException(String tag, String content, Throwable tr, boolean isEncrypt) { error(tag, content, tr, isEncrypt); }
    public static void logWithMetadata(String content, Throwable tr, int resultCode, Map<String, String> params,
            boolean isEncrypt) {
        reportError(content, tr, resultCode, params, isEncrypt);
    }
}
