/*
 * Builds and parses the "unregister.qrcode" exchange that unregisters a ride code, and reports
 * each result to analytics. prepareRequestStr checks the request and keeps it in
 * mRideCodeUnregisterRequest. It builds a body whose extra IDs depend on whether the flag is "1",
 * and passes the body to JSONHelper.prepareRequestStr. Both read methods build a
 * CardServerBaseResponse from the code and description, then call reportHianalytics. That call
 * reads the stored request, so prepareRequestStr must succeed on the same instance before a result
 * is reported.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeUnregisterRequest;
import com.huawei.wallet.utils.JSONHelper;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeUnregisterTask extends HttpConnTask<CardServerBaseResponse, RideCodeUnregisterRequest> {
    public static final String LOG_TAG = "RideCodeUnregisterTask";
    public static final String UNREGISTER_COMMANDER = "unregister.qrcode";
    /**
     * Holds the last request that passed validation. It stays null until prepareRequestStr
     * succeeds, and while it is null reportHianalytics sends nothing.
     */
    public RideCodeUnregisterRequest mRideCodeUnregisterRequest = null;

    public RideCodeUnregisterTask(Context context, String cardId) {
        super(context, cardId);
    }

    @Override
    public String prepareRequestStr(RideCodeUnregisterRequest request) {
        // flag "1" additionally requires serviceId and cardId
        if (request == null || request.getFlag() == null
                || ("1".equals(request.getFlag()) && (request.getSerialNo() == null || request.getCardId() == null))) {
            LogC.info(LOG_TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        // The request is stored before the body is built so that both read methods can later
        // report the same flag and IDs that were sent.
        this.mRideCodeUnregisterRequest = request;
        JSONObject requestMessageJson = buildRequestJson(
                JSONHelper.createHeaderObject(request.getSrcTransactionID(), UNREGISTER_COMMANDER, request.getIsNeedServiceTokenAuth()),
                request);
        JSONObject reportRequestMessageJson = buildReportJson(request);
        LogC.debug(LOG_TAG, "prepareRequestStr, commander = " + UNREGISTER_COMMANDER + " reportRequestMessageJson = "
                + reportRequestMessageJson);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), requestMessageJson, this.mContext);
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject data) {
        LogC.debugWithFlag(LOG_TAG, "readSuccessResponse returnDesc : " + returnDesc, true);
        CardServerBaseResponse cardServerBaseResponse = new CardServerBaseResponse();
        cardServerBaseResponse.returnCode = returnCode;
        cardServerBaseResponse.setResultDesc(returnDesc);
        // When data is null the method returns here, before reportHianalytics at the end. A
        // success with no data object is therefore not reported to analytics.
        if (data == null) {
            return cardServerBaseResponse;
        }
        StringBuilder sbuilder = new StringBuilder();
        try {
            // The srcTranID is only logged. If the header is not an object or has no srcTranID,
            // org.json throws, and the catch keeps the response as it is.
            if (data.has("header") && data.getJSONObject("header") != null) {
                String srcTranId = data.getJSONObject("header").getString("srcTranID");
                sbuilder.append("srcTranId = ").append(srcTranId);
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "readSuccessResponse, JSONException");
        }
        LogC.debug(LOG_TAG, "readSuccessResponse, commander= " + UNREGISTER_COMMANDER + " returnCode= " + returnCode + " returnDesc= "
                + returnDesc + " dataObject: " + sbuilder.toString());
        // This is reached for every non-null data object, including when the header lookup above
        // failed.
        reportHianalytics(cardServerBaseResponse.returnCode);
        return cardServerBaseResponse;
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode, String errorMessage) {
        CardServerBaseResponse cardServerBaseResponse = new CardServerBaseResponse();
        cardServerBaseResponse.returnCode = errorCode;
        cardServerBaseResponse.setResultDesc(errorMessage);
        LogC.debug(LOG_TAG, "readErrorResponse, commander = " + UNREGISTER_COMMANDER + " errorCode = " + errorCode + " errorMessage = "
                + errorMessage);
        // Errors are reported with the same event as successes, with errorCode as the result code.
        reportHianalytics(errorCode);
        return cardServerBaseResponse;
    }

    public final JSONObject buildRequestJson(JSONObject header, RideCodeUnregisterRequest rideCodeUnregisterRequest) {
        if (header == null) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("header", header);
            body.put("flag", rideCodeUnregisterRequest.getFlag());
            // Only flag "1" adds the three IDs. The ride code is sent as "opId" and the serial
            // number as "serviceId". Any other flag value sends just the header and the flag.
            if ("1".equals(rideCodeUnregisterRequest.getFlag())) {
                body.put("opId", rideCodeUnregisterRequest.getRideCode());
                body.put("serviceId", rideCodeUnregisterRequest.getSerialNo());
                body.put("cardId", rideCodeUnregisterRequest.getCardId());
            }
            return body;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Mirrors the body's fields with srcTransactionID added, for the debug log only. On a
     * JSONException it returns null.
     */
    public final JSONObject buildReportJson(RideCodeUnregisterRequest request) {
        JSONObject reportRequestMessageJson = new JSONObject();
        try {
            reportRequestMessageJson.put("srcTransactionID", request.getSrcTransactionID());
            reportRequestMessageJson.put("flag", request.getFlag());
            if ("1".equals(request.getFlag())) {
                reportRequestMessageJson.put("opId", request.getRideCode());
                reportRequestMessageJson.put("serviceId", request.getSerialNo());
                reportRequestMessageJson.put("cardId", request.getCardId());
            }
            return reportRequestMessageJson;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "reportRequestMessage, JSONException");
            return null;
        }
    }

    /**
     * Sends nothing if there is no context or no stored request. The LinkedHashMap keeps its keys
     * in the order they are put. For example, flag "1" gives flag, operType, opId, cardId, and any
     * other flag gives only flag and operType.
     */
    public final void reportHianalytics(int resultCode) {
        if (this.mContext != null && this.mRideCodeUnregisterRequest != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("flag", this.mRideCodeUnregisterRequest.getFlag());
            map.put("operType", "2");
            if ("1".equals(this.mRideCodeUnregisterRequest.getFlag())) {
                map.put("opId", this.mRideCodeUnregisterRequest.getRideCode());
                map.put("cardId", this.mRideCodeUnregisterRequest.getCardId());
            }
            NfcHianalyticsUtil.reportResultCodeEvent(this.mContext, "Transportation_PassengerCode_Opera", null, resultCode, map);
        }
    }
}
