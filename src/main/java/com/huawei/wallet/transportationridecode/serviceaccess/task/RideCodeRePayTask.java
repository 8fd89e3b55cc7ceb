/*
 * Builds and parses the "qrcode.fee.claim" exchange that repays a ride-code fee by order number,
 * through the request and response hooks of HttpConnTask. prepareRequestStr checks the request and
 * builds a header with JSONHelper. It wraps that header and the order number into a body, logs a
 * separate report object, and passes the body to JSONHelper.prepareRequestStr with the merchant ID
 * and RSA key index. readSuccessResponse and readErrorResponse each turn the server result into a
 * RideCodeRepayResponse. The claim time is kept as the repay result only when the return code is
 * zero.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeRePayRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.RideCodeRepayResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeRePayTask extends HttpConnTask<RideCodeRepayResponse, RideCodeRePayRequest> {
    public static final String FEE_CLAIM_COMMANDER = "qrcode.fee.claim";
    public static final String LOG_TAG = "RideCodeRePayTask";

    public RideCodeRePayTask(Context context, String cardId) {
        super(context, cardId);
    }

    @Override
    public String prepareRequestStr(RideCodeRePayRequest request) {
        // Only a non-null request with a non-null order number is sent on. Anything else returns
        // null before a header or body is built.
        if (request != null && request.getOrderNo() != null) {
            JSONObject requestMessageJson = buildRequestJson(
                    JSONHelper.createHeaderObject(request.getSrcTransactionID(), FEE_CLAIM_COMMANDER, request.getIsNeedServiceTokenAuth()),
                    request);
            // The report object holds only the transaction ID and feeds the debug log below; it is
            // not part of the sent request.
            JSONObject reportRequestMessageJson = buildReportJson(request);
            LogC.debug(LOG_TAG, "prepareRequestStr, commander = " + FEE_CLAIM_COMMANDER + " reportRequestMessageJson = "
                    + reportRequestMessageJson);
            return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), requestMessageJson, this.mContext);
        }
        LogC.info(LOG_TAG, "prepareRequestStr, params invalid.");
        return null;
    }

    @Override
    public RideCodeRepayResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject data) {
        LogC.debugWithFlag(LOG_TAG, "readSuccessResponse returnDesc : " + returnDesc, true);
        RideCodeRepayResponse rideCodeRepayResponse = new RideCodeRepayResponse();
        rideCodeRepayResponse.returnCode = returnCode;
        rideCodeRepayResponse.setResultDesc(returnDesc);
        // With no data object, the response holds only the code and description, and no repay
        // result is set.
        if (data == null) {
            return rideCodeRepayResponse;
        }
        StringBuilder sbuilder = new StringBuilder();
        try {
            // getJSONObject throws JSONException when "header" is not an object, and getString
            // throws when srcTranID is missing. Either one jumps to the catch, which also skips
            // the claimTime read below. So a zero return code can still leave the repay result
            // unset.
            if (data.has("header") && data.getJSONObject("header") != null) {
                String srcTranId = data.getJSONObject("header").getString("srcTranID");
                sbuilder.append("srcTranId = ").append(srcTranId);
            }
            // For example, returnCode 0 copies the "claimTime" value into the repay result, while
            // any non-zero code leaves it unset.
            if (returnCode == 0) {
                rideCodeRepayResponse.setRepayResult(JSONHelper.optString(data, "claimTime"));
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "readSuccessResponse, JSONException");
        }
        LogC.debug(LOG_TAG, "readSuccessResponse, commander = " + FEE_CLAIM_COMMANDER + " returnCode = " + returnCode + " returnDesc = "
                + returnDesc + " dataObject: " + sbuilder.toString());
        return rideCodeRepayResponse;
    }

    @Override
    public RideCodeRepayResponse readErrorResponse(int errorCode, String errorMessage) {
        RideCodeRepayResponse rideCodeRepayResponse = new RideCodeRepayResponse();
        rideCodeRepayResponse.returnCode = errorCode;
        rideCodeRepayResponse.setResultDesc(errorMessage);
        LogC.debug(LOG_TAG, "readErrorResponse, commander = " + FEE_CLAIM_COMMANDER + " errorCode = " + errorCode + " errorMessage = "
                + errorMessage);
        return rideCodeRepayResponse;
    }

    public final JSONObject buildRequestJson(JSONObject header, RideCodeRePayRequest request) {
        // A null header from JSONHelper.createHeaderObject gives a null body, and
        // prepareRequestStr passes that null on unchanged.
        if (header == null) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("header", header);
            body.put("orderNo", request.getOrderNo());
            return body;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Builds the log-only copy of the request. A JSONException yields null, which the caller's log
     * shows as "null".
     */
    public final JSONObject buildReportJson(RideCodeRePayRequest request) {
        JSONObject reportRequestMessageJson = new JSONObject();
        try {
            reportRequestMessageJson.put("srcTransactionID", request.getSrcTransactionID());
            return reportRequestMessageJson;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "reportRequestMessage, JSONException");
            return null;
        }
    }
}
