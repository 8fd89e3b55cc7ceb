/*
 * Runs the login exchange. prepareRequestStr checks an OauthLoginRequest and turns it into a JSON
 * string. readErrorResponse builds a reply from an HTTP status, and readSuccessResponse builds one
 * from a body through resolveResponse, which copies tokens and session data only when returnCode
 * is "0". Both read paths, and onReportEvent, send analytics events through reportAnalytics.
 */
package com.huawei.wallet.logic.account.lite.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CommonJsonHelper;
import com.huawei.wallet.logic.account.lite.request.OauthLoginRequest;
import com.huawei.wallet.logic.account.lite.response.OauthLoginResponse;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthLoginTask extends HttpConnTask<OauthLoginResponse, OauthLoginRequest> {
    public static final String LOG_TAG = "OauthLoginTask";
    public static final String USER_LOGIN_PATH = "/api/v1/client/userlogin";

    public OauthLoginTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Sends one analytics event named funcName with the current time in milliseconds and the
     * description. The LinkedHashMap keeps group_time ahead of desc.
     */
    private void reportAnalytics(String funcName, String desc) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("group_time", String.valueOf(System.currentTimeMillis()));
        paramMap.put("desc", desc);
        WalletHiAnalytics.reportOperationEventForVoc(0, funcName, paramMap);
    }

    /**
     * Returns null without building anything when the request is null or lacks oauthCode or
     * deviceId. It also returns null when buildRequestJson fails.
     */
    @Override
    public String prepareRequestStr(OauthLoginRequest request) {
        if (request == null || !request.hasRequiredParams()) {
            LogC.error(LOG_TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject json = request.buildRequestJson();
        return json != null ? json.toString() : null;
    }

    /**
     * The status goes into the error code through setErrorCode and returnCode stays unset. The
     * event text includes USER_LOGIN_PATH and the status.
     */
    @Override
    public OauthLoginResponse readErrorResponse(int statusCode) {
        OauthLoginResponse response = new OauthLoginResponse();
        response.setErrorCode(statusCode);
        LogC.info(LOG_TAG, "OauthLogin readErrorResponse returnCode = " + statusCode, false);
        reportAnalytics("RequestAndResponse_Message",
                "OauthLoginTask readErrorResponse, commander=" + USER_LOGIN_PATH + ", returnCode = " + statusCode);
        return response;
    }

    /**
     * The event is sent after parsing, so its returnCode is the one resolveResponse leaves,
     * including -99 for an empty or malformed body.
     */
    @Override
    public OauthLoginResponse readSuccessResponse(String responseStr) {
        LogC.info(LOG_TAG, "OauthLogin readSuccessResponse", false);
        OauthLoginResponse response = new OauthLoginResponse();
        resolveResponse(response, responseStr);
        reportAnalytics("RequestAndResponse_Message",
                "OauthLoginTask readSuccessResponse, commander=" + USER_LOGIN_PATH + ", returnCode = " + response.getReturnCode());
        return response;
    }

    /**
     * Fills result in place. An empty body, invalid JSON or a missing returnCode all end with
     * returnCode -99. When the trimmed returnCode equals "0", the tokens, expiries, session id and
     * userInfo are copied; " 0 " counts, but "00" does not. Any other code keeps only returnCode
     * and returnDesc.
     */
    public final void resolveResponse(OauthLoginResponse result, String response) {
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
                result.setSessionId(CommonJsonHelper.optString(jsonObj, "sessionId"));
                result.setSessionExpire(CommonJsonHelper.optString(jsonObj, "sessionExpire"));
                // setUserInfoJson also parses the string into accountInfo. A direct write to the
                // field would skip that parse.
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
     * A null or empty commander falls back to USER_LOGIN_PATH, giving
     * "commander:/api/v1/client/userlogin; ...". The exception text goes only into the analytics
     * event, not into the log line.
     */
    @Override
    public void onReportEvent(String isSuccess, String returnCode, String commander, String action,
                              String srcTranID, String exception) {
        String endSlat;
        if (TextUtils.isEmpty(commander)) {
            endSlat = USER_LOGIN_PATH;
        } else {
            endSlat = commander;
        }
        String reportEvent = "commander:" + endSlat + "; srcTranID:" + srcTranID + "; result:" + isSuccess + "; returnCode:" + returnCode + "; ";
        LogC.info(LOG_TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + action + ", Report data: " + reportEvent, false);
        reportAnalytics(action, reportEvent + " exception:" + exception);
    }
}
