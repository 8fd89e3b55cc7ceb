/*
 * Routes online-pay logging through LogUtil so that every entry is written under the single tag
 * "OnlinePay". Methods that take a caller tag put that tag and "|" in front of the message. The
 * message-only variants and logWithMetadata write the text as given. The variants differ in log
 * level, in whether a Throwable is attached, and in whether the sensitive flag is passed through;
 * those without a flag parameter pass false.
 */
package com.huawei.wallet.bankcard.onlinepay.util;

import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Iterator;
import java.util.Map;

public final class LogOnlinePay {
    /**
     * Joins the caller tag and the message. For example, logError("Start", "init failed") writes
     * "Start|init failed" under OnlinePay. A null tag or message is concatenated as the text
     * "null".
     */
    public static final String SEPARATOR = "|";
    public static final String TAG = "OnlinePay";

    public static void logDebug(String tag, String msg) {
        LogUtil.debug(TAG, tag + SEPARATOR + msg, false);
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable throwable, boolean sensitive)
    {
        LogUtil.debugWithThrowable(TAG, tag + SEPARATOR + msg, throwable, sensitive);
    }

    public static void logDebugWithFlag(String tag, String msg, boolean sensitive)
    {
        LogUtil.debug(TAG, tag + SEPARATOR + msg, sensitive);
    }

    /**
     * Unlike the tagged variants, msg is written without a tag prefix.
     */
    public static void logDebugMessage(String msg, boolean sensitive)
    {
        LogUtil.error(TAG, msg, null, sensitive);
    }

    public static void logVerbose(String tag, String msg) {
        LogUtil.info(TAG, tag + SEPARATOR + msg, false);
    }

    public static void logVerboseWithThrowable(String tag, String msg, Throwable throwable, boolean sensitive)
    {
        LogUtil.infoWithThrowable(TAG, tag + SEPARATOR + msg, throwable, sensitive);
    }

    public static void logVerboseWithFlag(String tag, String msg, boolean sensitive)
    {
        LogUtil.info(TAG, tag + SEPARATOR + msg, sensitive);
    }

    public static void logVerboseMessage(String msg, boolean sensitive)
    {
        LogUtil.info(TAG, msg, sensitive);
    }

    public static void logError(String tag, String msg) {
        LogUtil.error(TAG, tag + SEPARATOR + msg, null, false);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable, boolean sensitive)
    {
        LogUtil.error(TAG, tag + SEPARATOR + msg, throwable, sensitive);
    }

    public static void logErrorWithFlag(String tag, String msg, boolean sensitive)
    {
        LogUtil.error(TAG, tag + SEPARATOR + msg, null, sensitive);
    }

    public static void logNotice(String tag, String msg) {
        LogUtil.error(TAG, tag + SEPARATOR + msg, null, false);
    }

    /**
     * The message is logged at error level only when it is non-null. A metadata record under
     * id is always sent afterwards and carries every map entry; a null map gives an empty
     * bundle.
     */
    public static void logWithMetadata(String msg, Throwable throwable, int id, Map<String, String> params, boolean sensitive) { if (msg != null) {
            LogUtil.error(TAG, msg, throwable, sensitive);
        }
        // The metadata record is created and sent even when msg is null, so a call with only an id
        // and params still reports.
        MetadataBundle metadata = LogUtil.createMetadata(id);
        if (params != null) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                metadata.put((String) entry.getKey(), (String) entry.getValue());
            }
        }
        LogUtil.logWithMetadata(TAG, msg, throwable, id, metadata, sensitive, false);
    }

    public static void logFault(String tag, String msg, Throwable throwable, boolean sensitive)
    {
        LogUtil.error(TAG, tag + SEPARATOR + msg, throwable, sensitive);
    }

    public static void logFaultWithFlag(String tag, String msg, boolean sensitive)
    {
        LogUtil.error(TAG, tag + SEPARATOR + msg, null, sensitive);
    }
}
