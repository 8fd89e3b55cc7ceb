/*
 * Queries the user's agreement signing state with the as.user.query command and turns the reply
 * into a LicenseQueryResponse. prepareRequestStr builds the same form-encoded body shape as the
 * sign task, from the request's access token and JSON. parseResponse fills the error fields and
 * growUpSignIndication first. It then adds one UserSignatureStatus per signInfo entry and one
 * VersionInfo per versionInfo entry, in that order. A parse failure sets returnCode to -99 and
 * keeps whatever was already added.
 */
package com.huawei.server.agreement.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.agreement.request.LicenseQueryRequest;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseQueryTask extends HttpConnTask<LicenseQueryResponse, LicenseQueryRequest> {

    public static final String COMMANDER = "as.user.query";

    public static final String LOG_TAG = "LicenseQueryTask";

    public LicenseQueryTask(Context ctx, String url) {
        super(ctx, url);
        reportCommander = COMMANDER;
    }

    @Override
    public String prepareRequestStr(LicenseQueryRequest request) {
        // A missing or invalid request yields null before any encoding.
        if (request == null || !request.isParamsValid()) {
            LogC.j(LOG_TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        LogC.j(LOG_TAG, "prepareRequestStr", false);
        // Example with token "t=1": nsp_svc=as.user.query&access_token=t%3D1&request= followed by
        // the JSON URL-encoded as UTF-8.
        String requestStr = "nsp_svc=" + COMMANDER + "&access_token=";
        try {
            requestStr = requestStr + URLEncoder.encode(request.getAccessToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.i(LOG_TAG, " prepareRequestStr.encode for access_token error:", e, false);
        }
        JSONObject object = request.buildRequestJson();
        requestStr = requestStr + "&request=";
        // An encoding failure drops only that value, and a null JSON object leaves request= empty.
        if (object != null) {
            try {
                requestStr = requestStr + URLEncoder.encode(object.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e2) {
                LogC.i(LOG_TAG, " prepareRequestStr.encode for request error:", e2, false);
            }
        }
        return requestStr;
    }

    @Override
    public LicenseQueryResponse readErrorResponse(int returnCode) {
        // Only the given return code is recorded; the status and version lists stay empty.
        LicenseQueryResponse queryResponse = new LicenseQueryResponse();
        queryResponse.setReturnCode(returnCode);
        LogC.m(LOG_TAG, "LicenseQuery, returnCode = " + queryResponse.returnCode, false);
        BaseHianalyticsUtil.l(LOG_TAG +
                " readErrorResponse, commander= " + COMMANDER + ", returnCode = " +
                queryResponse.returnCode);
        return queryResponse;
    }

    @Override
    public LicenseQueryResponse readSuccessResponse(String responseStr) {
        LogC.m(LOG_TAG, "readSuccessResponse Success", false);
        LicenseQueryResponse queryResponse = new LicenseQueryResponse();
        // The response's toString is taken after parsing, so it reflects the parsed fields.
        parseResponse(queryResponse, responseStr);
        BaseHianalyticsUtil.l(LOG_TAG + " readSuccessResponse, commander= " + COMMANDER + queryResponse.toString());
        return queryResponse;
    }

    public final void parseResponse(LicenseQueryResponse response, String responseStr) {
        try {
            JSONObject jSONObject = new JSONObject(responseStr);
            // signInfo and versionInfo are read as strings and parsed as JSON arrays below; a
            // missing or empty string skips that section.
            String signInfos = JSONHelper.optString(jSONObject, "signInfo");
            response.setErrorCode(JSONHelper.optInt(jSONObject, "errorCode"));
            response.setErrorMessage(JSONHelper.optString(jSONObject, "errorMessage"));
            response.setGrowUpSignIndication(JSONHelper.o(jSONObject, "growUpSignIndication"));
            String versionInfo = JSONHelper.optString(jSONObject, "versionInfo");
            LogC.j(LOG_TAG, "resolveResponse, getErrorCode:" + response.getErrorCode() + ", getReturnCode:" +
                    response.getReturnCode() + ", growUpSignIndication:" + response.getGrowUpSignIndication(), false);

            if (!TextUtils.isEmpty(signInfos)) {
                JSONArray signInfoJSONArray = new JSONArray(signInfos);
                if (signInfoJSONArray.length() > 0) {
                    // Each element is cast to a JSON object; agrType and the version and time
                    // fields are set on every entry, read as they come.
                    for (int index = 0; index < signInfoJSONArray.length(); index++) {
                        JSONObject value = (JSONObject) signInfoJSONArray.get(index);
                        UserSignatureStatus signatureStatus = new UserSignatureStatus();
                        signatureStatus.setAgrType(JSONHelper.optInt(value, "agrType"));
                        // Optional fields are set only when StringUtil.isEmpty(value, false) is false;
                        // otherwise the status keeps its default.
                        if (!StringUtil.isEmpty(JSONHelper.optString(value, "country"), false)) {
                            signatureStatus.setCountry(JSONHelper.optString(value, "country"));
                        }
                        if (!StringUtil.isEmpty(JSONHelper.optString(value, "language"), false)) {
                            signatureStatus.setLanguage(JSONHelper.optString(value, "language"));
                        }
                        signatureStatus.setSignVersion(JSONHelper.getLongValue(value, "version"));
                        signatureStatus.setSignTime(JSONHelper.getLongValue(value, "signTime"));
                        if (!StringUtil.isEmpty(JSONHelper.optString(value, "isAgree"), false)) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case,
                            // so any other non-empty value such as "yes" sets false.
                            signatureStatus.setAgreed(Boolean.parseBoolean(JSONHelper.optString(value, "isAgree")));
                        }
                        signatureStatus.setLatestVersion(JSONHelper.getLongValue(value, "latestVersion"));
                        signatureStatus.setNewestVersion(JSONHelper.getLongValue(value, "newestVersion"));
                        signatureStatus.setMatchedVersion(JSONHelper.getLongValue(value, "matchedVersion"));
                        if (!StringUtil.isEmpty(JSONHelper.optString(value, "needSign"), false)) {
                            signatureStatus.setNeedSign(Boolean.parseBoolean(JSONHelper.optString(value, "needSign")));
                        }
                        response.addUserSignatureStatus(signatureStatus);
                    }
                } else {
                    // For an empty signInfo array, errorCode 0 adds one default status with
                    // needSign true, and a non-zero errorCode adds nothing.
                    LogC.c(LOG_TAG, " signInfo is null", true);
                    if (0 == response.getErrorCode()) {
                        UserSignatureStatus signatureStatus = new UserSignatureStatus();
                        signatureStatus.setNeedSign(true);
                        response.addUserSignatureStatus(signatureStatus);
                    }
                }
            }

            if (!TextUtils.isEmpty(versionInfo)) {
                // Parsed after signInfo, so a JSON error here keeps the statuses already added
                // while returnCode becomes -99.
                JSONArray versionInfoJSONArray = new JSONArray(versionInfo);
                if (versionInfoJSONArray.length() > 0) {
                    for (int index = 0; index < versionInfoJSONArray.length(); index++) {
                        JSONObject value = (JSONObject) versionInfoJSONArray.get(index);
                        VersionInfo info = new VersionInfo();
                        info.setAgrType(JSONHelper.optInt(value, "agrType"));
                        String country = JSONHelper.optString(value, "country");
                        // country is kept only when non-empty; branchId and the three version
                        // numbers are copied as read.
                        if (!StringUtil.isEmpty(country, false)) {
                            info.setCountry(country);
                        }
                        info.setBranchId(JSONHelper.optInt(value, "branchId"));
                        info.setLatestVersion(JSONHelper.getLongValue(value, "latestVersion"));
                        info.setNewestVersion(JSONHelper.getLongValue(value, "newestVersion"));
                        info.setMatchedVersion(JSONHelper.getLongValue(value, "matchedVersion"));
                        response.addVersionInfo(info);
                    }
                    // The return only skips the empty-array log below.
                    return;
                }
                LogC.c(LOG_TAG, " versionInfo is null", true);
            }
        } catch (NumberFormatException e) {
            LogC.h(LOG_TAG, ", NumberFormatException : ", e, 907118102,
                    LogErrorConstant.buildErrorParams(LOG_TAG, "NumberFormatException"), false, true);
            // returnCode -99 is set locally; errorCode and errorMessage keep whatever was parsed
            // before the failure.
            response.returnCode = -99;
        } catch (JSONException e2) {
            LogC.h(LOG_TAG, ", JSONException : ", e2, 907118110,
                    LogErrorConstant.buildErrorParams(LOG_TAG, "JSONException"), false, true);
            response.returnCode = -99;
        }
    }

    @Override
    public void onReportEvent(String result, String returnCode, String commander, String action, String srcTranID, String exception) {
        // Example: an empty commander with srcTranID "t1", result "0", returnCode "200" and a null
        // exception gives "commander:as.user.query; srcTranID:t1;  ; result:0; returnCode:200;
        // exception:null".
        if (TextUtils.isEmpty(commander)) {
            commander = COMMANDER;
        }
        String stringBuilder = "commander:" + commander +
                "; srcTranID:" + srcTranID +
                ";  ; result:" + result + "; returnCode:" + returnCode + "; ";
        LogC.c(LOG_TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + action + ", Report data: " + stringBuilder, false);
        BaseHianalyticsUtil.m(action, (stringBuilder + " exception:") + exception);
    }
}
