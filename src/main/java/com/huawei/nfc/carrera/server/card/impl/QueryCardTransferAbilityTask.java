/*
 * Builds and reads the server exchange that asks whether a card may be moved, under the command
 * "if.cardmove.permitted". prepareRequestStr checks the request and combines a header from
 * JSONHelper.createHeader with the card and user fields from createDataStr into a request string.
 * It also logs a separate summary made by reportRequestMessage. readErrorResponse and
 * readSuccessResponse each turn a result code into a new QueryCardTransferAbilityResponse, and the
 * success path copies the card-move limits, counters and fee fields only when the code is 0. Both
 * reading paths send their summary to BaseHianalyticsUtil.reportLog.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryCardTransferAbilityRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardTransferAbilityResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardTransferAbilityTask extends HttpConnTask<QueryCardTransferAbilityResponse, QueryCardTransferAbilityRequest> {
    /**
     * Goes into the request header and is also written literally into every log text of this
     * class, so renaming it means changing both.
     */
    public static final String COMMANDER = "if.cardmove.permitted";
    /**
     * Assigned once, in the static initializer at the end of the class, to the simple class name.
     */
    public static final String TAG;

    public QueryCardTransferAbilityTask(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    @Override
    public String prepareRequestStr(QueryCardTransferAbilityRequest request) {
        // The source transaction id and merchant id are both required; otherwise null is returned
        // and no header or body is built. Other fields such as user id or CPLC are not checked
        // here and go into the body as they are.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.warn(TAG, "QueryCardTransferAbilityTask prepareRequestStr, params invalid.");
            return null;
        }
        // The header is built first because createDataStr returns null without one; such a null
        // body is handed on to createRequestStr unchanged.
        JSONObject dataObject = createDataStr(JSONHelper.createHeader(request.getSrcTransactionID(), COMMANDER, request.getIsNeedServiceTokenAuth()), request);
        // Used only for the log line below; none of its fields are sent from here.
        JSONObject requestMessage = reportRequestMessage(request);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryCardTransferAbilityTask prepareRequestStr, commander= if.cardmove.permitted reportRequestMessageJson= " + requestMessage);
        }
        // The merchant id and RSA key index are passed beside the body rather than inside it, and
        // whatever createRequestStr returns is the request string.
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public QueryCardTransferAbilityResponse readErrorResponse(int errorCode, String errorMessage) {
        // An error result carries only the code and message, and every card-move field keeps the
        // value a new response starts with.
        QueryCardTransferAbilityResponse response = new QueryCardTransferAbilityResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryCardTransferAbilityTask readErrorResponse, commander= if.cardmove.permitted errorCode= " + errorCode);
        }
        // Reported on every error whatever the build check above decides, and unlike the info log
        // it includes the error message.
        BaseHianalyticsUtil.reportLog("QueryCardTransferAbilityTask readErrorResponse, commander= if.cardmove.permitted errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public QueryCardTransferAbilityResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        // Collects name=value pairs for the two logs at the end; because it is filled as fields
        // are read, after a parse failure it shows only what was read before the failure.
        StringBuilder loggingBuilder = new StringBuilder();
        QueryCardTransferAbilityResponse response = new QueryCardTransferAbilityResponse();
        response.returnCode = returnCode;
        // The header is read only for logging: a missing or malformed header is logged and
        // otherwise ignored, and it does not change the return code.
        if (dataObject != null) {
            try {
                if (dataObject.has("header")) {
                    JSONObject headerObject = dataObject.getJSONObject("header");
                    if (headerObject != null) {
                        String srcTranID = headerObject.getString("srcTranID");
                        loggingBuilder.append("srcTranId=");
                        loggingBuilder.append(srcTranID);
                    }
                }
            } catch (JSONException e) {
                LogC.e(TAG, "QueryCardTransferAbilityTask readSuccessResponse, JSONException");
            }
        }
        // Body fields are read only for code 0. Any other code returns a response holding just
        // that code; returnDesc is never stored on the response in this method.
        if (returnCode == 0) {
            // All the getters run before any setter, so a JSONException from any of them leaves
            // every field unset. For example, a failing "payTimePoint" read means result, status
            // and all counts also keep their defaults.
            try {
                String result = JSONHelper.getStringValue(dataObject, "result");
                String status = JSONHelper.getStringValue(dataObject, "status");
                String eventId = JSONHelper.getStringValue(dataObject, "eventid");
                int maxCardmoveNum = JSONHelper.getIntValue(dataObject, "maxCardmoveNum");
                int feeCardmoveNum = JSONHelper.getIntValue(dataObject, "feeCardmoveNum");
                int expireDaysOut = JSONHelper.getIntValue(dataObject, "expireDaysOut");
                int expireDaysIn = JSONHelper.getIntValue(dataObject, "expireDaysIn");
                int currentCardmoveTimes = JSONHelper.getIntValue(dataObject, "currentCardmoveTimes");
                String cycle = JSONHelper.getStringValue(dataObject, "cycle");
                String fee = JSONHelper.getStringValue(dataObject, "fee");
                String payTimePoint = JSONHelper.getStringValue(dataObject, "payTimePoint");
                response.setResult(result);
                response.setStatus(status);
                response.setEventId(eventId);
                loggingBuilder.append(" result=");
                loggingBuilder.append(result);
                loggingBuilder.append(" status=");
                loggingBuilder.append(status);
                loggingBuilder.append(" eventId=");
                loggingBuilder.append(eventId);
                response.setMaxCardmoveNum(maxCardmoveNum);
                response.setFeeCardmoveNum(feeCardmoveNum);
                response.setExpireDaysOut(expireDaysOut);
                response.setExpireDaysIn(expireDaysIn);
                response.setCurrentCardmoveTimes(currentCardmoveTimes);
                loggingBuilder.append(" maxCardmoveNum=");
                loggingBuilder.append("" + maxCardmoveNum);
                loggingBuilder.append(" feeCardmoveNum=");
                loggingBuilder.append("" + feeCardmoveNum);
                loggingBuilder.append(" expireDaysOut=");
                loggingBuilder.append("" + expireDaysOut);
                loggingBuilder.append(" expireDaysIn=");
                loggingBuilder.append("" + expireDaysIn);
                loggingBuilder.append(" currentCardmoveTimes=");
                loggingBuilder.append("" + currentCardmoveTimes);
                response.setCycle(cycle);
                response.setFee(fee);
                response.setPayTimePoint(payTimePoint);
                loggingBuilder.append(" cycle=");
                loggingBuilder.append(cycle);
                loggingBuilder.append(" fee=");
                loggingBuilder.append(fee);
                loggingBuilder.append(" payTimePoint=");
                loggingBuilder.append(payTimePoint);
            } catch (JSONException e2) {
                LogC.error(TAG, "readSuccessResponse, JSONException : ", true);
                // marks the response data as unparsable
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryCardTransferAbilityTask readSuccessResponse, commander= if.cardmove.permitted returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + loggingBuilder.toString());
        }
        // Sent whether or not the info log ran, and carries the field values collected in
        // loggingBuilder.
        BaseHianalyticsUtil.reportLog("QueryCardTransferAbilityTask readSuccessResponse, commander= if.cardmove.permitted returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + loggingBuilder.toString());
        return response;
    }

    /**
     * Three-field summary of the request (transaction id, device type, issuer id) used only for
     * logging; it is null if a put throws.
     */
    public final JSONObject reportRequestMessage(QueryCardTransferAbilityRequest request) {
        JSONObject reportObject = new JSONObject();
        try {
            reportObject.put("srcTransactionID", request.getSrcTransactionID());
            reportObject.put("deviceType", request.getDeviceType());
            reportObject.put("issuerid", request.getIssuerId());
        } catch (JSONException e) {
            LogC.e(TAG, "QueryCardTransferAbilityTask reportRequestMessage parse json error");
            reportObject = null;
        }
        return reportObject;
    }

    /**
     * The body holds the header plus user id, device type, CPLC, issuer id and card number, with
     * the CPLC under "oldCplc" and the card number under "oldCardNumber". It returns null for a
     * missing header or when any put throws, so a partly filled body is never returned.
     */
    public final JSONObject createDataStr(JSONObject headerInfo, QueryCardTransferAbilityRequest request) {
        if (headerInfo == null) {
            return null;
        }
        JSONObject dataStr = new JSONObject();
        try {
            dataStr.put("header", headerInfo);
            dataStr.put("userid", request.getUserId());
            dataStr.put("deviceType", request.getDeviceType());
            dataStr.put("oldCplc", request.getCplc());
            dataStr.put("issuerid", request.getIssuerId());
            dataStr.put("oldCardNumber", request.getCardNumber());
        } catch (JSONException e) {
            LogC.error(TAG, "QueryCardTransferAbilityTask createDataStr parse json error", true);
            dataStr = null;
        }
        return dataStr;
    }

    static {
        TAG = QueryCardTransferAbilityTask.class.getSimpleName();
    }
}
