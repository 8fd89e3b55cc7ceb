package com.huawei.wallet.business.paychange.base.util;

import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Map;

/**
 * All output goes under the single tag "PayChange", with the caller's tag prefixed to the message.
 * For example, error("Foo", "bar", false) logs "Foo|bar".
 */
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
     * Logs content only when it is non-null, then reports it with a bundle for resultCode. Each
     * params entry is copied in, and params may be null.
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

    /**
     * These overloads without a caller tag log content with no prefix.
     */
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

    public static void warn(String tag, String content, Throwable tr, boolean isEncrypt) {
        LogUtil.error(TAG, tag + SEPARATOR + content, tr, isEncrypt);
    }

    public static void warn(String tag, String content, boolean isEncrypt) {
        LogUtil.error(TAG, tag + SEPARATOR + content, null, isEncrypt);
    }
}
