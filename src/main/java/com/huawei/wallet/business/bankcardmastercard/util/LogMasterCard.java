/*
 * Static logging helpers that write every record under the fixed tag "MDES". Overloads that take a
 * sub-tag join it to the message with a pipe, so sub-tag "bind" and message "ok" become "bind|ok".
 * The trailing boolean on each call passes straight through to LogUtil. The last error overload
 * also builds a report metadata bundle for a given type from a string map and hands it to
 * LogUtil.log along with the message.
 */
package com.huawei.wallet.business.bankcardmastercard.util;

import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Map;

public abstract class LogMasterCard {
    public static void error(String message, boolean isPrintAccountInfo) {
        LogUtil.e("MDES", message, null, isPrintAccountInfo);
    }

    public static void info(String subTag, String message, boolean isPrintAccountInfo) {
        LogUtil.i("MDES", subTag + "|" + message, isPrintAccountInfo);
    }

    public static void info(String message, boolean isPrintAccountInfo) {
        LogUtil.i("MDES", message, isPrintAccountInfo);
    }

    public static void info(String subTag, String message, Throwable tr, boolean isPrintAccountInfo) {
        LogUtil.i("MDES", subTag + "|" + message, tr, isPrintAccountInfo);
    }

    public static void debug(String subTag, String message, boolean isPrintAccountInfo) {
        LogUtil.d("MDES", subTag + "|" + message, isPrintAccountInfo);
    }

    public static void debug(String subTag, String message, Throwable tr, boolean isPrintAccountInfo) {
        LogUtil.d("MDES", subTag + "|" + message, tr, isPrintAccountInfo);
    }

    public static void warn(String subTag, String message, boolean isPrintAccountInfo) {
        LogUtil.e("MDES", subTag + "|" + message, null, isPrintAccountInfo);
    }

    public static void warn(String subTag, String message, Throwable tr, boolean isPrintAccountInfo) {
        LogUtil.e("MDES", subTag + "|" + message, tr, isPrintAccountInfo);
    }

    public static void error(String subTag, String message, Throwable tr, boolean isPrintAccountInfo) {
        LogUtil.e("MDES", subTag + "|" + message, tr, isPrintAccountInfo);
    }

    public static void error(String subTag, String message, boolean isPrintAccountInfo) {
        LogUtil.e("MDES", subTag + "|" + message, null, isPrintAccountInfo);
    }

    /**
     * Writes the error log line only when the message is non-null, yet still passes that possibly
     * null message to LogUtil.log for the report.
     */
    public static void error(String message, Throwable tr, int type, Map<String, String> map, boolean isPrintAccountInfo) {
        if (message != null) {
            LogUtil.e("MDES", message, tr, isPrintAccountInfo);
        }
        // The bundle is fetched per report type; a null map adds no entries, and a repeated key
        // follows whatever putData does with an existing key.
        MetadataBundle bundle = LogUtil.getMetadataBundle(type);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putData(entry.getKey(), entry.getValue());
            }
        }
        // The final false is passed as the last LogUtil.log argument for every record this method
        // sends.
        LogUtil.log("MDES", message, tr, type, bundle, isPrintAccountInfo, false);
    }
}
