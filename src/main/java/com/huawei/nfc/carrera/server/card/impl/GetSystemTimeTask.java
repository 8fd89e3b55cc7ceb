/*
 * Fetches the server's system time with the "get.system.time" command. prepareRequestStr puts only
 * a JSONHelper header into the data object and packages it with the merchant ID, RSA key index and
 * context. readSuccessResponse fills a GetSystemTimeResponse with the header's source transaction
 * ID, any error info, the transaction ID, a timestamp string and a numeric current time. Any parse
 * failure sets returnCode to -99. Each parsed value is also appended to the logBuilder field,
 * which nothing here clears, so responses read by one task object accumulate in the text printed
 * in release builds.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.response.GetSystemTimeResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSystemTimeTask extends HttpConnTask<GetSystemTimeResponse, CardServerBaseRequest> {
    public static final String TAG = "GetSystemTimeTask";
    // Collects the parsed response fields for the release log
    public StringBuilder logBuilder = new StringBuilder();

    public GetSystemTimeTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(CardServerBaseRequest request) {
        // A null request yields null; no request field is checked before the body is built.
        if (request == null) {
            return null;
        }
        JSONObject dataJson = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                "get.system.time", request.getIsNeedServiceTokenAuth()), request);
        // The request summary only goes to the debug log and does not change what is sent.
        JSONObject reportRequstJson = reportRequestMessage(request);
        LogC.debug(TAG, "GetSystemTimeTask prepareRequestStr, commander= get.system.time reportRequestMessageJson= "
                + reportRequstJson);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataJson, this.mContext);
    }

    @Override
    public GetSystemTimeResponse readErrorResponse(int errorCode, String errorMessage) {
        // The error message becomes the result description and also appears in the release log and
        // the analytics report.
        GetSystemTimeResponse getTokenResponse = new GetSystemTimeResponse();
        getTokenResponse.returnCode = errorCode;
        getTokenResponse.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.releaseInfo(TAG, "GetSystemTimeTask readErrorResponse, commander= get.system.time errorCode= "
                    + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse(
                "GetSystemTimeTask readErrorResponse, commander= get.system.time errorCode= " + errorCode
                        + " errorMessage= " + errorMessage);
        return getTokenResponse;
    }

    @Override
    public GetSystemTimeResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject jsonObject) {
        ErrorInfo errorInfo = null;
        GetSystemTimeResponse getSystemTimeResponse = new GetSystemTimeResponse();
        getSystemTimeResponse.returnCode = returnCode;
        getSystemTimeResponse.setResultDesc(returnDesc);
        // setErrorInfo and parseSrcTranId run before any returnCode check, so a failed response
        // still carries the header's srcTranID.
        setErrorInfo(jsonObject, getSystemTimeResponse);
        parseSrcTranId(getSystemTimeResponse, jsonObject);
        // An "errorInfo" object is read whatever the code is. On a JSONException the code becomes
        // -99 and errorInfo, still null, is set on the response anyway.
        if (jsonObject != null && jsonObject.has("errorInfo")) {
            try {
                errorInfo = ErrorInfo.fromJson(jsonObject.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.e(TAG, "GetSystemTimeTask readSuccessResponse, JSONException");
                getSystemTimeResponse.returnCode = -99;
            }
            getSystemTimeResponse.setErrorInfo(errorInfo);
            this.logBuilder.append(" setErrorInfo=").append(errorInfo);
        }
        // Time fields are read only when the returnCode argument is 0. timestamp and curTime are
        // each optional; for example {"curTime":1000} with code 0 gives a system time of 1000 and
        // leaves the time string unset. The test uses the argument, not the response field, so
        // parsing continues after an earlier -99.
        if (returnCode == 0 && jsonObject != null) {
            try {
                getSystemTimeResponse.setTransactionId(JSONHelper.optString(jsonObject, "transactionid"));
                this.logBuilder.append(" transactionid=").append(JSONHelper.optString(jsonObject, "transactionid"));
                if (jsonObject.has("timestamp")) {
                    String timestampStr = JSONHelper.optString(jsonObject, "timestamp");
                    getSystemTimeResponse.setTimeString(timestampStr);
                    this.logBuilder.append(" timestamp=").append(timestampStr);
                }
                if (jsonObject.has("curTime")) {
                    long curTime = JSONHelper.optLong(jsonObject, "curTime");
                    getSystemTimeResponse.setSystemTime(curTime);
                    this.logBuilder.append(" curTime=").append(curTime);
                }
            } catch (JSONException e2) {
                LogC.e(TAG, "GetSystemTimeTask readSuccessResponse, JSONException");
                getSystemTimeResponse.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.releaseInfo(TAG,
                    "GetSystemTimeTask readSuccessResponse, commander= get.system.time returnCode= " + returnCode
                            + " returnDesc= " + returnDesc + " dataObject: " + this.logBuilder.toString());
        }
        return getSystemTimeResponse;
    }

    /**
     * Only the header goes into the body, and the request argument adds nothing; a missing header
     * returns null.
     */
    public final JSONObject createDataStr(JSONObject headerObject, CardServerBaseRequest request) {
        if (headerObject == null) {
            LogC.e(TAG, "GetSystemTimeTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
        } catch (JSONException e) {
            LogC.e(TAG, "GetSystemTimeTask createDataStr, JSONException");
            dataObject = null;
        }
        return dataObject;
    }

    /**
     * Its result is used only for the debug log in prepareRequestStr. Returns null on a
     * JSONException.
     */
    public final JSONObject reportRequestMessage(CardServerBaseRequest request) {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            requestJson.put("srcTransactionID", request.getSrcTransactionID());
        } catch (JSONException e) {
            LogC.e(TAG, "GetSystemTimeTask reportRequestMessage, JSONException");
            requestJson = null;
        }
        return requestJson;
    }

    /**
     * Reads header.srcTranID only when a header object is present. getString throws when srcTranID
     * is absent, which marks the response -99 even on a successful reply.
     */
    public final void parseSrcTranId(GetSystemTimeResponse getSystemTimeResponse, JSONObject jsonObject) {
        try {
            if (!(jsonObject == null || !jsonObject.has("header") || jsonObject.getJSONObject("header") == null)) {
                String srcTransactionID = jsonObject.getJSONObject("header").getString("srcTranID");
                getSystemTimeResponse.setSrcTranID(srcTransactionID);
                this.logBuilder.append("srcTranId=").append(srcTransactionID);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "GetSystemTimeTask getSrcTransationId, JSONException");
            getSystemTimeResponse.returnCode = -99;
        }
    }
}
