/*
 * Queries a card applet's face number with "get.face.number". prepareRequestStr rejects a null
 * request, or one with any empty value among transaction ID, merchant ID, CPLC and applet AID.
 * Otherwise it builds the header and body through createDataStr and packages them with
 * JSONHelper.prepareRequestStr. readSuccessResponse reads "faceNumber", and reads the echoed
 * header's "srcTranID" for logging. readErrorResponse copies the code and message and reports them
 * to analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryFaceNumberRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryFaceNumberResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFaceNumberTask extends HttpConnTask<QueryFaceNumberResponse, QueryFaceNumberRequest> {
    public static final String logTag = QueryFaceNumberTask.class.getSimpleName();

    public static final String commandName = "get.face.number";

    public QueryFaceNumberTask(Context context, String userToken) {
        super(context, userToken);
    }

    /**
     * Returns null for a null header or on JSONException. Empty CPLC or AID values are skipped,
     * though when this is reached through prepareRequestStr both have already been checked as
     * non-empty.
     */
    public final JSONObject createDataStr(JSONObject headerObject, QueryFaceNumberRequest request) {
        if (headerObject == null) {
            return null;
        }
        // Logs the full header text at debug level.
        LogC.debugWithFlag(logTag, "createDataStr headerStr : " + headerObject.toString(), true);
        JSONObject paramsObj = null;
        try {
            paramsObj = new JSONObject();
            paramsObj.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getCplc(), true)) {
                paramsObj.put("cplc", request.getCplc());
            }
            if (!StringUtil.isEmpty(request.getAppletAid(), true)) {
                paramsObj.put("appletAid", request.getAppletAid());
            }
        } catch (JSONException e) {
            paramsObj = null;
            LogC.error(logTag, "createDataStr, params invalid.");
        }
        return paramsObj;
    }

    @Override
    public String prepareRequestStr(QueryFaceNumberRequest request) {
        // A single StringUtil.isAnyEmpty check covers all four required values, with the same true
        // flag that the other checks pass.
        if (request == null || StringUtil.isAnyEmpty(true, request.getSrcTransactionID(), request.getMerchantID(),
                request.getCplc(), request.getAppletAid())) {
            LogC.debug(logTag, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject dataJson = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), commandName, request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataJson, this.mContext);
    }

    @Override
    public QueryFaceNumberResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryFaceNumberResponse queryData = new QueryFaceNumberResponse();
        queryData.returnCode = errorCode;
        queryData.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.info(logTag, "QueryFaceNumberTask readErrorResponse, commander= " + commandName + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse("QueryFaceNumberTask readErrorResponse, commander= " + commandName + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return queryData;
    }

    @Override
    public QueryFaceNumberResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject dataObject) {
        QueryFaceNumberResponse queryData = new QueryFaceNumberResponse();
        queryData.returnCode = returnCode;
        // Unlike the auto-recharge task, the description argument is stored here on every success
        // path.
        queryData.setResultDesc(resultDesc);
        String str = null;
        StringBuilder sbs = new StringBuilder();
        // Fields are read only for return code 0. The summary log below is also written only in
        // this branch.
        if (returnCode == 0) {
            try {
                if (dataObject != null && dataObject.has("faceNumber")) {
                    queryData.setFaceNumber(JSONHelper.optString(dataObject, "faceNumber"));
                }
                if (dataObject != null && dataObject.has("header")) {
                    JSONObject headerObj = dataObject.getJSONObject("header");
                    if (headerObj != null) {
                        // getString throws if "srcTranID" is missing, which sets -99 even though
                        // the face number may already have been stored.
                        str = headerObj.getString("srcTranID");
                        sbs.append("srcTranId=");
                        sbs.append(str);
                    }
                }
            } catch (JSONException e) {
                LogC.errorWithThrowableFlag(logTag, "readSuccessResponse, JSONException : ", e, true);
                queryData.returnCode = -99;
            }
            if (!HttpConnTask.isDebugBuild()) {
                LogC.info(logTag, "QueryFaceNumberTask readSuccessResponse, commander= " + commandName + " returnCode= " + returnCode + " returnDesc= " + resultDesc + " dataObject: " + sbs.toString());
            }
        }
        return queryData;
    }
}
