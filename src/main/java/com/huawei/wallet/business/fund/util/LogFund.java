/*
 * Sends all of the fund module's logging to LogUtil under the single tag "FinancialFund". Most
 * methods prefix the message with the module name and "|". For example, info("FundUtil",
 * "QueryOrganListTask fail", false) logs "FundUtil|QueryOrganListTask fail". The plain variants
 * skip the prefix, and the report variants also build a MetadataBundle for LogUtil.report. The
 * boolean flag is passed through to LogUtil unchanged.
 */
package com.huawei.wallet.business.fund.util;

import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Map;

/**
 * 日志工具
 *
 */
public class LogFund {
    public static final String TAG = "FinancialFund";
    public static final String SEPARATOR = "|";

    public static void debugWithThrowable(String moduleName, String message, Throwable throwable, boolean flag) {
        LogUtil.debugWithThrowable(TAG, moduleName + SEPARATOR + message, throwable, flag);
    }

    public static void debug(String moduleName, String message, boolean flag) {
        LogUtil.debug(TAG, moduleName + SEPARATOR + message, flag);
    }

    /**
     * The module name is passed on as the message itself, with no separator and no throwable.
     */
    public static void reportError(String moduleName, int type, Map<String, String> params,
                                   boolean flag) {
        reportErrorWithThrowable(moduleName, null, type, params, flag);
    }

    /**
     * The same as error with the flag fixed to false.
     */
    public static void errorMessage(String moduleName, String message) {
        error(moduleName, message, false);
    }

    public static void errorWithThrowable(String moduleName, String message, Throwable throwable, boolean flag) {
        LogUtil.error(TAG, moduleName + SEPARATOR + message, throwable, flag);
    }

    public static void error(String moduleName, String message, boolean flag) {
        LogUtil.error(TAG, moduleName + SEPARATOR + message, null, flag);
    }

    /**
     * The error line is logged only when message is non-null. The bundle is always built for the
     * given type, and each params entry is copied into it. The report is sent even when message is
     * null.
     */
    public static void reportErrorWithThrowable(String message, Throwable throwable,
                                                int type, Map<String, String> params,
                                                boolean flag) {
        if (message != null) {
            LogUtil.error(TAG, message, throwable, flag);
        }
        MetadataBundle bundle = LogUtil.createBundle(type);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.put(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.report(TAG, message, throwable, type, bundle, flag, false);
    }

    /**
     * Logs the message as given, with no module prefix.
     */
    public static void errorPlain(String message, boolean flag) {
        LogUtil.error(TAG, message, null, flag);
    }

    /**
     * The same as info with the flag fixed to false.
     */
    public static void infoMessage(String moduleName, String message) {
        LogUtil.info(TAG, moduleName + SEPARATOR + message, false);
    }

    public static void infoWithThrowable(String moduleName, String message, Throwable throwable, boolean flag) {
        LogUtil.infoWithThrowable(TAG, moduleName + SEPARATOR + message, throwable, flag);
    }

    public static void info(String moduleName, String message, boolean flag) {
        LogUtil.info(TAG, moduleName + SEPARATOR + message, flag);
    }

    /**
     * Logs the message as given, with no module prefix.
     */
    public static void infoPlain(String message, boolean flag) {
        LogUtil.info(TAG, message, flag);
    }

    public static void warnWithThrowable(String moduleName, String message, Throwable throwable, boolean flag) {
        LogUtil.error(TAG, moduleName + SEPARATOR + message, throwable, flag);
    }

    public static void warn(String moduleName, String message, boolean flag) {
        LogUtil.error(TAG, moduleName + SEPARATOR + message, null, flag);
    }
}
