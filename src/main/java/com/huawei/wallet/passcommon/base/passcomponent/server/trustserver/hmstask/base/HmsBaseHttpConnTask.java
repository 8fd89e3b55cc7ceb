/*
 * Shared base for the HMS pass tasks, supplying header helpers, event reporting and the common
 * path from raw reply text to a response object. Subclasses provide getTag, which serves as the
 * log tag and as the report commander fallback. They also provide makeResponseData, which
 * resolveHmsResponse calls with the parsed JSON object. The static helpers fill a caller-owned
 * LinkedHashMap of HTTP headers: setHeadParams adds JSON content headers and setHeadAuthToken adds
 * an encoded token under one of two header names.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HmsBaseHttpConnTask<Result, RequestParams> extends HttpConnTask<Result, RequestParams> {
    private static final String TAG = "HmsBaseHttpConnTask";

    public abstract String getTag();

    public abstract void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject) throws JSONException;

    public static void setHeadParams(LinkedHashMap<String, String> httpHead) {
        httpHead.put("Content-Type", "application/json");
        httpHead.put("Charset", "UTF-8");
    }

    /**
     * The two-argument form always writes the Authorization header.
     */
    public static void setHeadAuthToken(LinkedHashMap<String, String> httpHead, String authToken) {
        setHeadAuthToken(httpHead, authToken, false);
    }

    /**
     * A non-empty token is Base64-encoded from its UTF-8 bytes with no line breaks and prefixed
     * with "HuaweiPassToken ", so "abc" becomes "HuaweiPassToken YWJj". A null or empty token is
     * replaced by an empty string, and the header is still put with that empty value. isHmsToken
     * picks HWAuthorization over Authorization.
     */
    public static void setHeadAuthToken(LinkedHashMap<String, String> httpHead, String authToken, boolean isHmsToken) {
        try {
            if (!TextUtils.isEmpty(authToken)) {
                authToken = "HuaweiPassToken " + Base64.encodeToString(authToken.getBytes("UTF-8"), Base64.NO_WRAP);
            } else {
                authToken = "";
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected;
            // if it ran, the token would be put unencoded.
            LogC.errorWithFlagRaw(TAG, "UpdatePassListResponse getUpdatePassList UnsupportedEncodingException ", false);
        }
        if (isHmsToken) {
            httpHead.put("HWAuthorization", authToken);
        } else {
            httpHead.put("Authorization", authToken);
        }
    }

    public HmsBaseHttpConnTask(Context ctx, String path, int readTimeout, int retrys) {
        super(ctx, path, readTimeout, retrys);
    }

    public HmsBaseHttpConnTask(Context ctx, String path) {
        super(ctx, path);
    }

    public HmsBaseHttpConnTask(Context context, String commander, int readTimeOut, Map<String, String> httpHeads, Map<String, String> urlParms) {
        super(context, commander, readTimeOut, httpHeads, urlParms);
    }

    public HmsBaseHttpConnTask(Context context, String commander, int readTimeOut, Map<String, String> httpHeads, Map<String, String> urlParams, String requestData) {
        super(context, commander, readTimeOut, httpHeads, urlParams, requestData);
    }

    /**
     * Builds a semicolon-separated report with these parts: eventID as the commander, or getTag
     * when eventID is empty; collectInfo as srcTranID; checkPath as result; and errorCode as
     * returnCode. The same text is logged and then sent with eventDesc to
     * BaseHianalyticsUtil.reportEventDesc.
     */
    @Override
    public void onReportEvent(String checkPath, String errorCode, String eventID, String eventDesc, String collectInfo, String decryptionId) {
        StringBuilder sb = new StringBuilder();
        sb.append("commander:").append(TextUtils.isEmpty(eventID) ? getTag() : eventID).append("; ").append("srcTranID:").append(collectInfo).append(";  ").append("; ").append("result:").append(checkPath).append("; ").append("returnCode:").append(errorCode).append("; ");
        LogC.infoWithFlag(getTag(), getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + eventDesc + ", Report data: " + sb.toString(), false);
        BaseHianalyticsUtil.reportEventDesc(eventDesc, sb.toString());
    }

    /**
     * Blank input sets returnCode to -99 and skips parsing. Otherwise the parsed object goes to
     * makeResponseData. A JSONException from parsing or from the subclass also sets -99, as does a
     * NumberFormatException thrown while filling the response. Fields the subclass set before such
     * a failure are left as they are.
     */
    public void resolveHmsResponse(CardServerBaseResponse response, String responseStr) {
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.errorWithFlagRaw(getTag(), "responseStr is null907118056" + LogErrorConstant.buildErrorParams(getTag(), null), false);
            response.returnCode = -99;
            return;
        }
        try {
            JSONObject jObject = new JSONObject(responseStr);
            makeResponseData(response, jObject);
        } catch (NumberFormatException e) {
            LogC.logFull(getTag(), ", NumberFormatException : ", e, 907118102, LogErrorConstant.buildErrorParams(getTag(), "NumberFormatException"), false, true);
            response.returnCode = -99;
        } catch (JSONException e2) {
            LogC.logFull(getTag(), ", JSONException : ", e2, 907118110, LogErrorConstant.buildErrorParams(getTag(), "JSONException"), false, true);
            response.returnCode = -99;
        }
    }
}
