/*
 * A thin logging facade that sends every message to LogUtil under the single tag "PetalPay",
 * folding the caller's tag into the message text as "tag|msg". The overloads differ only in
 * whether they take a tag, a Throwable and a detail flag; those without a flag pass false. Two
 * paths go further: the coded error overloads attach metadata and call LogUtil.errorAndReport, and
 * logAndReport both logs and sends the message to HiAnalyticsWrapper with a prefix marking error
 * or info.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.log;

import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.HiAnalyticsWrapper;
import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Map;

/**
 * 日志记录类
 *
 */
public class LogPetalPay {

    /**
     * Prefix for HiAnalytics event names of info-level reports in logAndReport; the next constant
     * is the error-level counterpart.
     */
    private static final String PETAL_PAY_LOG_TAG = "PetalPay_";

    private static final String PETAL_PAY_ERROR_LOG_TAG = "PetalPay_error_";

    /**
     * This is the only LogUtil tag any method uses; the caller's tag goes into the message text
     * instead.
     */
    private static final String LOG_PAY_CHANGE_TAG = "PetalPay";

    private static final String LOG_PAY_CHANGE_SPLIT = "|";

    public static void debug(String tag, String msg) {
        // For example, debug("Pay", "start") logs "Pay|start" under tag PetalPay with the detail
        // flag off.
        LogUtil.debug(LOG_PAY_CHANGE_TAG, tag + LOG_PAY_CHANGE_SPLIT + msg, false);
    }

    public static void debug(String tag, String msg, boolean logDetailsFlag) {
        LogUtil.debug(LOG_PAY_CHANGE_TAG, tag + LOG_PAY_CHANGE_SPLIT + msg, logDetailsFlag);
    }

    public static void debug(String tag, String msg, Throwable tr, boolean logDetailsFlag) {
        LogUtil.debugWithThrowable(LOG_PAY_CHANGE_TAG, tag + LOG_PAY_CHANGE_SPLIT + msg, tr, logDetailsFlag);
    }

    public static void error(String tag, String msg) {
        // The detail flag defaults to false.
        error(tag, msg, false);
    }

    public static void error(String tag, String msg, boolean logDetailsFlag) {
        LogUtil.error(LOG_PAY_CHANGE_TAG, tag + LOG_PAY_CHANGE_SPLIT + msg, null, logDetailsFlag);
    }

    /**
     * This variant takes no tag, so the message is logged as given, without the "|" join.
     */
    public static void error(String msg, boolean logDetailsFlag) {
        LogUtil.error(LOG_PAY_CHANGE_TAG, msg, null, logDetailsFlag);
    }

    public static void error(String tag, String msg, Throwable tr, boolean logDetailsFlag) {
        LogUtil.error(LOG_PAY_CHANGE_TAG, tag + LOG_PAY_CHANGE_SPLIT + msg, tr, logDetailsFlag);
    }

    public static void warn(String msg, String secondMsg) {
        LogUtil.error(LOG_PAY_CHANGE_TAG, msg + LOG_PAY_CHANGE_SPLIT + secondMsg, null, false);
    }

    public static void warn(String msg, String secondMsg, boolean logDetailsFlag) {
        LogUtil.error(LOG_PAY_CHANGE_TAG, msg + LOG_PAY_CHANGE_SPLIT + secondMsg, null, logDetailsFlag);
    }

    public static void warn(String msg, String secondMsg, Throwable tr, boolean logDetailsFlag) {
        LogUtil.error(LOG_PAY_CHANGE_TAG, msg + LOG_PAY_CHANGE_SPLIT + secondMsg, tr, logDetailsFlag);
    }

    public static void info(String msg, String secondMsg) {
        LogUtil.info(LOG_PAY_CHANGE_TAG, msg + LOG_PAY_CHANGE_SPLIT + secondMsg, false);
    }

    public static void info(String msg, boolean logDetailsFlag) {
        LogUtil.info(LOG_PAY_CHANGE_TAG, msg, logDetailsFlag);
    }

    public static void info(String msg, String secondMsg, boolean logDetailsFlag) {
        LogUtil.info(LOG_PAY_CHANGE_TAG, msg + LOG_PAY_CHANGE_SPLIT + secondMsg, logDetailsFlag);
    }

    public static void info(String msg, String secondMsg, Throwable tr, boolean logDetailsFlag) {
        LogUtil.infoWithThrowable(LOG_PAY_CHANGE_TAG, msg + LOG_PAY_CHANGE_SPLIT + secondMsg, tr, logDetailsFlag);
    }

    public static void error(String errorMsg, Throwable tr, int code, Map<String, String> metaDatas, boolean logDetailsFlag) {
        // The local log line is skipped when errorMsg is null, but the report below still runs
        // with that null message. Each metaDatas entry is copied into the bundle created from
        // code, and a null map leaves that bundle as created.
        if (null != errorMsg) {
            LogUtil.error(LOG_PAY_CHANGE_TAG, errorMsg, tr, logDetailsFlag);
        }
        MetadataBundle bundle = LogUtil.createMetadataBundle(code);
        if (null != metaDatas) {
            for (Map.Entry<String, String> ma : metaDatas.entrySet()) {
                bundle.put(ma.getKey(), ma.getValue());
            }
        }
        LogUtil.errorAndReport(LOG_PAY_CHANGE_TAG, errorMsg, tr, code, bundle, logDetailsFlag, false);
    }

    public static void error(String errorMsg, int code, Map<String, String> metaDatas, boolean logDetailsFlag) {
        // Same as the five-argument form, with no Throwable.
        error(errorMsg, null, code, metaDatas, logDetailsFlag);
    }

    /**
     * 记录日志及上报hianalytics。
     *
     * @param errorMsg errorMsg
     * @param tree tree
     * @param isDetail isDetail
     * @param isError 日志等级：true为error，否则info
     */
    public static void logAndReport(String errorMsg, String tree, boolean isDetail, boolean isError) {
        // For example, logAndReport("bindFail", "step2", false, true) logs "bindFail|step2" at
        // error level and reports event "PetalPay_error_bindFail" with "step2". With isError
        // false, it logs at info level and reports "PetalPay_bindFail" instead.
        if (isError) {
            error(errorMsg, tree, isDetail);
            HiAnalyticsWrapper.reportLog(PETAL_PAY_ERROR_LOG_TAG + errorMsg, tree);
        } else {
            info(errorMsg, tree, isDetail);
            HiAnalyticsWrapper.reportLog(PETAL_PAY_LOG_TAG + errorMsg, tree);
        }
    }
}
