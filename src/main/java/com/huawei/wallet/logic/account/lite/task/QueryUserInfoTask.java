/*
 * Fetches the user profile. prepareRequestStr asks UserInfoATRequest for a header built with
 * COMMANDER_GET_USER_INFO and nests it as {"header": {...}}. readSuccessResponse parses the reply
 * into a UserInfoResponse, and readErrorResponse builds one from an HTTP status; both send an
 * analytics event that names USER_INFO_PATH. onReportEvent here only writes a log line.
 */
package com.huawei.wallet.logic.account.lite.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CommonJsonHelper;
import com.huawei.wallet.logic.account.lite.request.UserInfoATRequest;
import com.huawei.wallet.logic.account.lite.response.UserInfoResponse;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserInfoTask extends HttpConnTask<UserInfoResponse, UserInfoATRequest> {
    public static final String COMMANDER_GET_USER_INFO = "client.getUserInfo";
    public static final String LOG_TAG = "QueryUserInfoTask";
    public static final String USER_INFO_PATH = "/api/v1/client/getUserInfo";

    public QueryUserInfoTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    /**
     * Same event shape as the other account tasks: group_time in milliseconds, then desc, in
     * insertion order.
     */
    private void reportAnalytics(String funcName, String desc) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("group_time", String.valueOf(System.currentTimeMillis()));
        paramMap.put("desc", desc);
        WalletHiAnalytics.reportOperationEventForVoc(0, funcName, paramMap);
    }

    /**
     * Only a null request is rejected up front. The header can still come back null when no
     * access-token block is available, and that also returns null.
     */
    @Override
    public String prepareRequestStr(UserInfoATRequest request) {
        if (request == null) {
            LogC.error(LOG_TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject json = request.buildRequestJson(COMMANDER_GET_USER_INFO);
        if (json == null) {
            LogC.error(LOG_TAG, "prepareRequestStr, getRequestJsonData isnull.");
            return null;
        }
        JSONObject accessTokenReq = new JSONObject();
        try {
            // The built header is nested one level down, so the body sent is {"header":
            // {"srcTranID": ..., "version": ..., ...}}.
            accessTokenReq.put("header", json);
        } catch (JSONException e) {
            LogC.info(LOG_TAG, "prepareRequestStr has JSONException");
        }
        return accessTokenReq.toString();
    }

    /**
     * The status is stored as the return-code string, so 404 becomes "404" and callers read it
     * through getReturnCode.
     */
    @Override
    public UserInfoResponse readErrorResponse(int statusCode) {
        UserInfoResponse response = new UserInfoResponse();
        response.setReturnCode("" + statusCode);
        LogC.info(LOG_TAG, "UserInfo readErrorResponse returnCode = " + statusCode, false);
        reportAnalytics("RequestAndResponse_Message", "QueryUserInfoTask readErrorResponse, commander=" + USER_INFO_PATH + ", returnCode = " + statusCode);
        return response;
    }

    /**
     * Parses first and then reports, so the event carries the final returnCode, including -99 from
     * a failed parse.
     */
    @Override
    public UserInfoResponse readSuccessResponse(String responseStr) {
        UserInfoResponse response = new UserInfoResponse();
        resolveResponse(response, responseStr);
        reportAnalytics("RequestAndResponse_Message", "QueryUserInfoTask readSuccessResponse, commander=" + USER_INFO_PATH + ", returnCode = " + response.getReturnCode());
        return response;
    }

    /**
     * An empty body, invalid JSON or a missing returnCode all end with returnCode -99, and no
     * profile field is set. Only a returnCode whose trimmed value is "0" copies the profile. Any
     * other code keeps returnCode and returnDesc and logs them.
     */
    public final void resolveResponse(UserInfoResponse result, String response) {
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
                result.setOpenID(CommonJsonHelper.optString(jsonObj, "openID"));
                // Integer fields go through CommonJsonHelper.optInt and the rest through
                // optString, matching the int or String type of each setter.
                result.setAgeGroupFlag(CommonJsonHelper.optInt(jsonObj, "ageGroupFlag"));
                result.setCarrierID(CommonJsonHelper.optInt(jsonObj, "carrierID"));
                result.setDisplayName(CommonJsonHelper.optString(jsonObj, "displayName"));
                result.setEmail(CommonJsonHelper.optString(jsonObj, "email"));
                result.setPetalEmail(CommonJsonHelper.optString(jsonObj, "petalEmail"));
                result.setDisplayNameFlag(CommonJsonHelper.optInt(jsonObj, "displayNameFlag"));
                result.setAccountBrand(CommonJsonHelper.optInt(jsonObj, "accountBrand"));
                result.setHeadPictureURL(CommonJsonHelper.optString(jsonObj, "headPictureURL"));
                result.setMobileNumber(CommonJsonHelper.optString(jsonObj, "mobileNumber"));
                result.setNationalCode(CommonJsonHelper.optString(jsonObj, "nationalCode"));
                result.setSrvNationalCode(CommonJsonHelper.optString(jsonObj, "srvNationalCode"));
                result.setBirthDate(CommonJsonHelper.optString(jsonObj, "birthDate"));
                // The reply key "userID" fills userAccountID, and "guardianUID" below fills
                // guardianUserId. These names do not line up, so any rename must be checked
                // against the reply keys.
                result.setUserAccountID(CommonJsonHelper.optString(jsonObj, "userID"));
                result.setLoginID(CommonJsonHelper.optString(jsonObj, "loginID"));
                result.setGender(CommonJsonHelper.optString(jsonObj, "gender"));
                result.setGuardianUserId(CommonJsonHelper.optString(jsonObj, "guardianUID"));
                result.setGuardianAccount(CommonJsonHelper.optString(jsonObj, "guardianAccount"));
            } else {
                LogC.info(LOG_TAG, "returnCode " + result.getReturnCode() + ", returnDesc " + result.getReturnDesc());
            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "resolveResponse JSONException", false);
            result.setReturnCode(String.valueOf(-99));
        }
    }

    /**
     * A null or empty commander falls back to USER_INFO_PATH. The outcome is then logged with the
     * sub-process prefix.
     */
    @Override
    public void onReportEvent(String isSuccess, String returnCode, String commander, String action,
                              String srcTranID, String exception) {
        String endSlat;
        if (TextUtils.isEmpty(commander)) {
            endSlat = USER_INFO_PATH;
        } else {
            endSlat = commander;
        }
        String reportEvent = "commander:" + endSlat + "; srcTranID:" + srcTranID + "; result:" + isSuccess + "; returnCode:" + returnCode + "; ";
        LogC.info(LOG_TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + action + ", Report data: " + reportEvent, false);
    }
}
