/*
 * Refreshes the access token for an existing session. prepareRequestStr accepts only a
 * RefreshATRequest that has a session id and sends its one-field JSON body. resolveResponse copies
 * the new token, expiries and user info from a reply whose returnCode is "0". The read paths and
 * onReportEvent send analytics events, and the read paths always name GET_AT_PATH.
 */
package com.huawei.wallet.logic.account.lite.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CommonJsonHelper;
import com.huawei.wallet.logic.account.lite.request.RefreshATRequest;
import com.huawei.wallet.logic.account.lite.response.RefreshATResponse;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshATTask extends HttpConnTask<RefreshATResponse, RefreshATRequest> {
    public static final String LOG_TAG = "RefreshATTask";
    public static final String GET_AT_PATH = "/api/v1/client/getat";

    public RefreshATTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    /**
     * Builds an ordered map of group_time and desc and passes it to the analytics reporter as one
     * event.
     */
    private void reportAnalytics(String funcName, String desc) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("group_time", String.valueOf(System.currentTimeMillis()));
        paramMap.put("desc", desc);
        WalletHiAnalytics.reportOperationEventForVoc(0, funcName, paramMap);
    }

    /**
     * Returns null when the request is null, when its sessionId is null or empty, or when
     * buildRequestJson fails.
     */
    @Override
    public String prepareRequestStr(RefreshATRequest request) {
        if (request == null || !request.hasSessionId()) {
            LogC.error(LOG_TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject json = request.buildRequestJson();
        return json != null ? json.toString() : null;
    }

    /**
     * Keeps the HTTP status through setErrorCode, leaves returnCode unset, and reports the status
     * under GET_AT_PATH.
     */
    @Override
    public RefreshATResponse readErrorResponse(int statusCode) {
        RefreshATResponse response = new RefreshATResponse();
        response.setErrorCode(statusCode);
        LogC.info(LOG_TAG, "RefreshAT readErrorResponse returnCode = " + statusCode, false);
        reportAnalytics("RequestAndResponse_Message",
                "RefreshATTask readErrorResponse, commander=" + GET_AT_PATH + ", returnCode = " + statusCode);
        return response;
    }

    /**
     * Logs, parses, then reports the returnCode that resolveResponse left, e.g. -99 for a blank
     * body.
     */
    @Override
    public RefreshATResponse readSuccessResponse(String responseStr) {
        LogC.info(LOG_TAG, "RefreshAT readSuccessResponse", false);
        RefreshATResponse response = new RefreshATResponse();
        resolveResponse(response, responseStr);
        reportAnalytics("RequestAndResponse_Message",
                "RefreshATTask readSuccessResponse, commander=" + GET_AT_PATH + ", returnCode = " + response.getReturnCode());
        return response;
    }

    /**
     * Follows the login parse but has no session id; the reply's session id, if any, is not read.
     * An empty body, malformed JSON or an empty returnCode gives -99. A trimmed returnCode of "0"
     * copies at, atExpire, sessionExpire and userInfo. Other codes keep only returnCode and
     * returnDesc.
     */
    public final void resolveResponse(RefreshATResponse result, String response) {
        if (TextUtils.isEmpty(response)) {
            LogC.error(LOG_TAG, "resolveResponse is empty", false);
            result.setReturnCode(String.valueOf(-99));
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(response);
            result.setReturnCode(CommonJsonHelper.optString(jsonObj, "returnCode"));
            result.setReturnDesc(CommonJsonHelper.optString(jsonObj, "returnDesc"));
            if (TextUtils.isEmpty(result.getReturnCode())) {
                LogC.error(LOG_TAG, "returnCode is empty", false);
                result.setReturnCode(String.valueOf(-99));
            } else if ("0".equals(result.getReturnCode().trim())) {
                result.setAccessToken(CommonJsonHelper.optString(jsonObj, "at"));
                result.setAtExpire(CommonJsonHelper.optString(jsonObj, "atExpire"));
                result.setSessionExpire(CommonJsonHelper.optString(jsonObj, "sessionExpire"));
                // Goes through the setter so that accountInfo is re-derived from the new userInfo
                // string.
                result.setUserInfoJson(CommonJsonHelper.optString(jsonObj, "userInfo"));
            } else {
                LogC.info(LOG_TAG, "resolveResponse returnCode " + result.getReturnCode() + ", returnDesc " + result.getReturnDesc(), false);
            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "resolveResponse JSONException", false);
            result.setReturnCode(String.valueOf(-99));
        }
    }

    /**
     * An empty commander is reported as GET_AT_PATH. The same text goes to the log and, with the
     * exception added, to the analytics event.
     */
    @Override
    public void onReportEvent(String isSuccess, String returnCode, String commander, String action,
                              String srcTranID, String exception) {
        String endSlat;
        if (TextUtils.isEmpty(commander)) {
            endSlat = GET_AT_PATH;
        } else {
            endSlat = commander;
        }
        String reportEvent = "commander:" + endSlat + "; srcTranID:" + srcTranID + "; result:" + isSuccess + "; returnCode:" + returnCode + "; ";
        LogC.info(LOG_TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + action + ", Report data: " + reportEvent, false);
        reportAnalytics(action, reportEvent + " exception:" + exception);
    }
}
