/*
 * Builds the request body for the "share.trans.card" command and reads the server's answers into
 * DoShareTrafficCardResponse objects, reporting error replies to the analytics utility.
 * prepareRequestStr creates a header and lets getJsonObjectWithhead nest it with the share fields
 * from addRequestDataToJson. It also builds a header-less copy of the same fields through
 * getReportJson, which is used only for a debug log line. Both paths share addRequestDataToJson,
 * so a field added there appears in both the sent body and the log.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.DoShareTrafficCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.DoShareTrafficCardResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DoShareTrafficCardTask extends HttpConnTask<DoShareTrafficCardResponse, DoShareTrafficCardRequest> {
    public static final String FLAG_OFF = "0";
    public static final String FLAG_ON = "1";
    public static final String SHARE_COMMAND = "share.trans.card";
    public static final String TAG = "DoShareTrafficCardTask";

    public DoShareTrafficCardTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the header is missing or a field cannot be put, so the caller passes null
     * onward instead of a partial body.
     */
    public final JSONObject getJsonObjectWithhead(JSONObject headerObject, DoShareTrafficCardRequest request) {
        if (headerObject == null) {
            LogC.error(TAG, "DoShareTrafficCardTask createDataStr, invalid param");
            return null;
        }
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            return addRequestDataToJson(request, dataObject);
        } catch (JSONException e) {
            LogC.error(TAG, "DoShareTrafficCardTask createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Writes into the given object and returns it. Type and flag are always put, while cardId,
     * shareId, issuerId, aid and cplc are added only when non-empty, so an empty value is left out
     * rather than sent as an empty string. For example, a request with only a type and a flag
     * yields an object holding just those two keys besides any keys already present. Returns null
     * if a put throws.
     */
    public final JSONObject addRequestDataToJson(DoShareTrafficCardRequest request, JSONObject data) {
        JSONObject dataObject = data;
        try {
            dataObject.put("type", request.getType());
            if (!TextUtils.isEmpty(request.getCardId())) {
                dataObject.put("cardId", request.getCardId());
            }
            dataObject.put("flag", request.getFlag());
            if (!TextUtils.isEmpty(request.getShareId())) {
                dataObject.put("shareId", request.getShareId());
            }
            if (!TextUtils.isEmpty(request.getIssuerId())) {
                dataObject.put("issuerId", request.getIssuerId());
            }
            if (!TextUtils.isEmpty(request.getAid())) {
                dataObject.put("aid", request.getAid());
            }
            if (!TextUtils.isEmpty(request.getCplc())) {
                dataObject.put("cplc", request.getCplc());
            }
            return dataObject;
        } catch (JSONException e) {
            LogC.error(TAG, "DoShareTrafficCardTask reportRequestMessage, JSONException");
            return null;
        }
    }

    @Override
    public String prepareRequestStr(DoShareTrafficCardRequest request) {
        if (request == null) {
            LogC.error(TAG, "DoShareTrafficCardTask prepareRequestStr, invalid param");
            return null;
        }
        // Only a null request is rejected here; blank IDs go straight into the header builder, and
        // a null header makes getJsonObjectWithhead return null.
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), SHARE_COMMAND, request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = getJsonObjectWithhead(headerObject, request);
        // The report JSON is built only for the debug line that follows and is never sent.
        JSONObject reportRequestMessageJson = getReportJson(request);
        LogC.debug(TAG, "DoShareTrafficCardTask prepareRequestStr, commander= " + SHARE_COMMAND + " reportRequestMessageJson= " + reportRequestMessageJson);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public DoShareTrafficCardResponse readErrorResponse(int returnCode, String returnDesc) {
        DoShareTrafficCardResponse response = new DoShareTrafficCardResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        String errorStatus = SHARE_COMMAND;
        // The info line is written only when isDebugBuild returns false, while the analytics
        // report below is sent in every build.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "DoShareTrafficCardTask readErrorResponse, commander= " + errorStatus + " errorCode= " + returnCode);
        }
        BaseHianalyticsUtil.reportRequestResponse(TAG + " readErrorResponse, commander= " + errorStatus + " errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return response;
    }

    @Override
    public DoShareTrafficCardResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataJson) {
        DoShareTrafficCardResponse response = new DoShareTrafficCardResponse();
        response.returnCode = returnCode;
        // A null or empty description is stored as an empty string.
        response.setResultDesc(TextUtils.isEmpty(returnDesc) ? "" : returnDesc);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "DoShareTrafficCardTask readSuccessResponse, commander= " + SHARE_COMMAND + " returnCode= " + returnCode + " returnDesc= " + returnDesc);
        }
        // The reply body is not parsed, so only the code and the description reach the caller.
        return response;
    }

    /**
     * Uses a fresh object so that the log copy carries the share fields without the header.
     */
    public final JSONObject getReportJson(DoShareTrafficCardRequest request) {
        return addRequestDataToJson(request, new JSONObject());
    }
}
