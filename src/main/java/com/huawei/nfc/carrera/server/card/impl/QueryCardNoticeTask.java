/*
 * Fetches issuer notices for a transport card with the "query.issuer.notice" command and turns the
 * returned "notices" array into CardNotice objects. prepareRequestStr builds the header, then a
 * body from createDataStr. It also builds a reduced copy from reportRequestMessage for the info
 * log, and sends the body through JSONHelper.prepareRequestStr. readSuccessResponse and
 * readErrorResponse build QueryCardNoticeResponse objects and report each outcome through
 * BaseHianalyticsUtil. The constructor with timeout and retry counts passes them to HttpConnTask.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryCardNoticeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardNoticeResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardNoticeTask extends HttpConnTask<QueryCardNoticeResponse, QueryCardNoticeRequest> {
    public static final String TAG = "QueryCardNoticeTask";
    public static final String COMMANDER = "query.issuer.notice";

    /**
     * Passes the connection timeout and connection-attempt limit to the base class; the
     * two-argument form below leaves them to HttpConnTask.
     */
    public QueryCardNoticeTask(Context context, String serviceUrl, int connect_out_time, int max_connect_times) {
        super(context, serviceUrl, connect_out_time, max_connect_times);
    }

    public QueryCardNoticeTask(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    /**
     * Maps request getters onto body keys: getNoticeContent goes to "type", getNoticeType to
     * "trafficSource", and getNoticeTitle to "cardFaceNo". Returns null if the header is null or a
     * put throws.
     */
    public final JSONObject createDataStr(JSONObject headObj, QueryCardNoticeRequest request) {
        if (headObj == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("header", headObj);
            object.put("type", request.getNoticeContent());
            object.put("issuerId", request.getIssuerId());
            object.put("trafficSource", request.getNoticeType());
            // "cardFaceNo" and "userAgreed" are sent together, and only when the title is
            // non-null.
            if (request.getNoticeTitle() != null) {
                object.put("cardFaceNo", request.getNoticeTitle());
                object.put("userAgreed", request.isNeedConfirm());
            }
            // "logicCardNo" is left out when it is null or an empty string.
            if (!TextUtils.isEmpty(request.getLogicCardNo())) {
                object.put("logicCardNo", request.getLogicCardNo());
            }
            return object;
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, params invalid.");
            return null;
        }
    }

    @Override
    public String prepareRequestStr(QueryCardNoticeRequest request) {
        // The request is used without a null check, so it must be non-null when this is called.
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMANDER, request.getIsNeedServiceTokenAuth());
        JSONObject requestObject = createDataStr(headerObject, request);
        JSONObject reportRequestMessageJson = reportRequestMessage(request);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryCardNoticeTask prepareRequestStr, commander= " + COMMANDER + " reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), requestObject, this.mContext);
    }

    @Override
    public QueryCardNoticeResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject dataObject) {
        StringBuilder sb = new StringBuilder();
        QueryCardNoticeResponse response = null;
        // Without a data object this returns null, not a response, and nothing is logged or
        // reported.
        if (dataObject == null) {
            return null;
        }
        QueryCardNoticeResponse response2 = new QueryCardNoticeResponse();
        response2.returnCode = returnCode;
        JSONArray noticesArray;
        // Reading the header only feeds the log; failure here is logged and does not stop the
        // notice parsing.
        try {
            if (dataObject.has("header")) {
                JSONObject header = dataObject.getJSONObject("header");
                if (header != null) {
                    sb.append("srcTranId=").append(header.getString("srcTranID"));
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "QueryCardNoticeTask readSuccessResponse, JSONException");
        }
        try {
            // Notices are parsed whatever the return code is; the code is just copied onto the
            // response.
            if (dataObject.has("notices")) {
                noticesArray = dataObject.getJSONArray("notices");
            } else {
                noticesArray = null;
            }
            if (noticesArray != null) {
                for (int index = 0; index < noticesArray.length(); index++) {
                    // Each array element becomes one CardNotice built from that JSON object and is
                    // appended to the response's cardNotices list in array order.
                    CardNotice tempNotice = new CardNotice(noticesArray.getJSONObject(index));
                    response2.cardNotices.add(tempNotice);
                    sb.append(" tempNotice=").append(tempNotice);
                }
            }
            // The response is published only after the whole array parsed. On a JSONException it
            // stays null, so the caller gets null even though response2 was partly filled.
            response = response2;
        } catch (JSONException e2) {
            LogC.errorWithFlagRaw(TAG, "QueryCardNoticeResponse JSONException . ", true);
        }
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryCardNoticeTask readSuccessResponse, commander= " + COMMANDER + " returnCode= " + returnCode + " returnDesc= " + resultDesc + " dataObject: " + sb.toString());
        }
        // The analytics report is sent even when parsing failed and null is returned.
        BaseHianalyticsUtil.reportRequestResponse("QueryCardNoticeTask readSuccessResponse, commander= " + COMMANDER + " returnCode= " + returnCode + " returnDesc= " + resultDesc + " dataObject: " + sb.toString());
        return response;
    }

    @Override
    public QueryCardNoticeResponse readErrorResponse(int errorCode, String errorDesc) {
        QueryCardNoticeResponse response = new QueryCardNoticeResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorDesc);
        if (!isDebugBuild()) {
            // This info line leaves out the error description, which the analytics report below
            // does include.
            LogC.info(TAG, "QueryCardNoticeTask readErrorResponse, commander= " + COMMANDER + " errorCode= " + errorCode);
        }
        BaseHianalyticsUtil.reportRequestResponse("QueryCardNoticeTask readErrorResponse, commander= " + COMMANDER + " errorCode= " + errorCode + " errorMessage= " + errorDesc);
        return response;
    }

    /**
     * Builds the log-only copy of the request with the transaction ID, "type" and issuer ID.
     * "userAgreed" is added under the same non-null title rule as the body.
     */
    public final JSONObject reportRequestMessage(QueryCardNoticeRequest request) {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("srcTransactionID", request.getSrcTransactionID());
            object.put("type", request.getNoticeContent());
            object.put("issuerId", request.getIssuerId());
            if (request.getNoticeTitle() != null) {
                object.put("userAgreed", request.isNeedConfirm());
            }
        } catch (JSONException e) {
            LogC.error(TAG, "QueryCardNoticeTask reportRequestMessage, params invalid.");
            object = null;
        }
        return object;
    }
}
