/*
 * Delivers query results and errors to service card callbacks and decides whether a call should
 * reach the callback at all. The error paths call onError only when the supplied list or id is
 * absent: an empty dbJsonList, a null testId or null projectIds. The success paths forward results
 * as given, and the timeout variant drops results that arrive after the configured interval. Every
 * method tolerates a null callback.
 */
package com.huawei.wallet.common.servicecard.common.logic.querylist;

import android.os.Handler;

import com.huawei.wallet.common.servicecard.ServiceCardUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.List;

public class QueryListCallBackManager {
    public static final String LOG_TAG = "QueryListCallBackManager";

    public QueryListCallBackManager() {
    }

    /**
     * A non-empty dbJsonList suppresses onError entirely, and the error is only reported together
     * with the list size. The callback hears about the error only when that list is null or empty.
     */
    public void onCallError(String projectGroup, IServiceCardCallBack callback, String errorCode, List<String> dbJsonList) {
        LogC.debug(LOG_TAG, "callError,errorCode is " + errorCode + ",projectGroup is " + projectGroup, false);
        if (null != callback) {
            if (dbJsonList != null && dbJsonList.size() >= 1) {
                ServiceCardReportManager.reportServiceCardId("callError,dbJsonList size  is" + dbJsonList.size() + ", projectIDGroup is " + projectGroup);
                LogC.debug(LOG_TAG, "callError,dbJsonList size  is " + dbJsonList.size(), false);
            } else {
                callback.onError(errorCode);
                ServiceCardReportManager.reportServiceCardId("call error: " + errorCode + ", projectIDGroup is " + projectGroup);
            }
        } else {
            LogC.error(LOG_TAG, "callError,callback is null", false);
        }

    }

    public void onCallSuccess(String projectGroup, IServiceCardCallBack callback, List<String> jsonList) {
        int listSize = ListUtils.isEmpty(jsonList) ? 0 : jsonList.size();
        LogC.info(LOG_TAG, "[" + projectGroup + "] callSuccess, list size is " + listSize);
        if (null != callback) {
            // The list is forwarded exactly as given, including a null or empty one.
            callback.onSuccess(jsonList);
        } else {
            LogC.error(LOG_TAG, "[" + projectGroup + "] callSuccess, callback is null", false);
        }

    }

    /**
     * Without param this is a plain onCallSuccess. The timeout check applies only when a handler,
     * a non-zero startTime and a non-zero intervalTime are all present; otherwise the result is
     * delivered at once.
     */
    public void onCallSuccessWithTimeout(String projectGroup, IServiceCardCallBack callback, List<String> jsonList, HashMap<String, Object> param) {
        if (param == null) {
            this.onCallSuccess(projectGroup, callback, jsonList);
        } else {
            long intervalTime = ServiceCardUtil.getLong("intervalTime", param);
            long startTime = ServiceCardUtil.getLong("startTime", param);
            Handler handler = ServiceCardUtil.getHandler("handler", param);
            if (null != handler && 0L != startTime && intervalTime != 0L) {
                long timeNow = System.currentTimeMillis();
                // No callback once the interval since startTime has passed
                if (timeNow - startTime > intervalTime) {
                    return;
                }

                // Pending messages with what 1001 are cleared from the handler before the result
                // is delivered.
                handler.removeMessages(1001);
            }

            this.onCallSuccess(projectGroup, callback, jsonList);
        }
    }

    /**
     * onError is called only when testId is null. With a testId, the error is only logged and the
     * callback is not invoked.
     */
    public void onCallErrorWithoutTestId(IServiceCardCallBack callback, String errorCode, String testId) {
        LogC.debug(LOG_TAG, "callError,errorCode is " + errorCode, false);
        if (null != callback) {
            if (null == testId) {
                callback.onError(errorCode);
            } else {
                LogC.debug(LOG_TAG, "callTestIdError", false);
            }
        } else {
            LogC.error(LOG_TAG, "callError,callback is null", false);
        }

    }

    /**
     * onError is called only when projectIds is null. A non-null list, even an empty one,
     * suppresses the callback.
     */
    public void onTestIdCallError(String projectGroup, IServiceCardTestIdCallBack callback, String errorCode, List<String> projectIds) {
        LogC.debug(LOG_TAG, "callError,errorCode is " + errorCode, false);
        if (null != callback) {
            if (null == projectIds) {
                callback.onError(errorCode);
            } else {
                LogC.debug(LOG_TAG, "callTestIdProjectIdsError", false);
            }
        } else {
            LogC.error(LOG_TAG, "callError,callback is null", false);
        }

    }

    /**
     * The callback is invoked whether or not projectIds is null; the null check only controls
     * logging.
     */
    public void onTestIdCallSuccess(String testId, IServiceCardTestIdCallBack callback, List<String> projectIds) {
        if (null != projectIds) {
            LogC.debug(LOG_TAG, "callTestIdProjectIdsSuccess", false);
        }

        if (null != callback) {
            callback.onSuccess(projectIds, testId);
        } else {
            LogC.error(LOG_TAG, "callTestIdSuccess,callback is null", false);
        }

    }

    /**
     * The callback receives testId even when it is null; the null check only controls logging.
     */
    public void onTestIdSuccess(IServiceCardCallBack callback, String testId) {
        if (null != testId) {
            LogC.debug(LOG_TAG, "callTestIdSuccess", false);
        }

        if (null != callback) {
            callback.onSuccess(testId);
        } else {
            LogC.error(LOG_TAG, "callTestIdSuccess,callback is null", false);
        }

    }
}
