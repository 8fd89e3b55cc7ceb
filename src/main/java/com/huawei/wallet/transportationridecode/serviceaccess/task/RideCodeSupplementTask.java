/*
 * Builds and parses the "qrcode.trip.claim" exchange that files a supplementary trip claim for a
 * ride code, through the request and response hooks of HttpConnTask. prepareRequestStr sends only
 * requests that pass isValid. It puts a JSONHelper header and the trip, operator, line and station
 * fields into a body, then hands the body to JSONHelper.prepareRequestStr with the merchant ID and
 * RSA key index. A parallel report object with the same fields plus the transaction ID is built
 * only for the debug log. Both read methods return a plain CardServerBaseResponse that holds only
 * the code and description.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeSupplementRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeSupplementTask extends HttpConnTask<CardServerBaseResponse, RideCodeSupplementRequest> {
    public static final String TRIP_CLAIM_COMMANDER = "qrcode.trip.claim";
    public static final String LOG_TAG = "RideCodeSupplementTask";

    public RideCodeSupplementTask(Context context, String cardId) {
        super(context, cardId);
    }

    @Override
    public String prepareRequestStr(RideCodeSupplementRequest request) {
        // The request's own isValid decides whether anything is sent. On failure this returns null
        // and builds no header.
        if (request != null && request.isValid()) {
            JSONObject requestMessageJson = buildRequestJson(
                    JSONHelper.createHeaderObject(request.getSrcTransactionID(), TRIP_CLAIM_COMMANDER, request.getIsNeedServiceTokenAuth()),
                    request);
            // The report object is logged here and never sent, so changing its fields does not
            // change the request.
            JSONObject reportRequestMessageJson = buildReportJson(request);
            LogC.debug(LOG_TAG, "prepareRequestStr, commander = " + TRIP_CLAIM_COMMANDER + " reportRequestMessageJson = "
                    + reportRequestMessageJson);
            return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), requestMessageJson, this.mContext);
        }
        LogC.info(LOG_TAG, "prepareRequestStr, params invalid.");
        return null;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject data) {
        LogC.debugWithFlag(LOG_TAG, "readSuccessResponse returnDesc : " + returnDesc, true);
        CardServerBaseResponse cardServerBaseResponse = new CardServerBaseResponse();
        cardServerBaseResponse.returnCode = returnCode;
        cardServerBaseResponse.setResultDesc(returnDesc);
        // A null data object ends parsing early, and the code and description are the whole
        // result.
        if (data == null) {
            return cardServerBaseResponse;
        }
        StringBuilder sbuilder = new StringBuilder();
        try {
            // The header's srcTranID is read only so it can be logged. If "header" is not an
            // object or has no srcTranID, org.json throws, and the catch logs the error without
            // changing the response.
            if (data.has("header") && data.getJSONObject("header") != null) {
                String srcTranId = data.getJSONObject("header").getString("srcTranID");
                sbuilder.append("srcTranId = ").append(srcTranId);
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "readSuccessResponse, JSONException");
        }
        LogC.debug(LOG_TAG, "readSuccessResponse, commander= " + TRIP_CLAIM_COMMANDER + " returnCode= " + returnCode + " returnDesc= "
                + returnDesc + " dataObject: " + sbuilder.toString());
        return cardServerBaseResponse;
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode, String errorMessage) {
        CardServerBaseResponse cardServerBaseResponse = new CardServerBaseResponse();
        cardServerBaseResponse.returnCode = errorCode;
        cardServerBaseResponse.setResultDesc(errorMessage);
        LogC.debug(LOG_TAG, "readErrorResponse, commander = " + TRIP_CLAIM_COMMANDER + " errorCode = " + errorCode + " errorMessage = "
                + errorMessage);
        return cardServerBaseResponse;
    }

    /**
     * Returns null when the header is null. Each put stores one request field under the server's
     * key name. Android's JSONObject.put drops the key when the value is null, so any missing
     * request field is left out of the body.
     */
    public final JSONObject buildRequestJson(JSONObject header, RideCodeSupplementRequest request) {
        if (header == null) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("header", header);
            // tripNo and fellowNo come first, then the operator and service IDs, direction and
            // ticket type, then the line and station numbers and names. The server reads them by
            // key, so their order in the body does not matter.
            body.put("tripNo", request.getTripNo());
            body.put("fellowNo", request.getFellowNo());
            body.put("opId", request.getOpId());
            body.put("serviceId", request.getServiceId());
            body.put("direction", request.getDirection());
            body.put("ticketType", request.getTicketType());
            body.put("lineNo", request.getLineNo());
            body.put("lineName", request.getLineName());
            body.put("stationNo", request.getStationNo());
            body.put("stationName", request.getStationName());
            return body;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Copies the body fields plus srcTransactionID for logging. On a JSONException it returns
     * null, which logs as "null".
     */
    public final JSONObject buildReportJson(RideCodeSupplementRequest request) {
        JSONObject reportRequestMessageJson = new JSONObject();
        try {
            reportRequestMessageJson.put("srcTransactionID", request.getSrcTransactionID());
            reportRequestMessageJson.put("tripNo", request.getTripNo());
            reportRequestMessageJson.put("fellowNo", request.getFellowNo());
            reportRequestMessageJson.put("opId", request.getOpId());
            reportRequestMessageJson.put("serviceId", request.getServiceId());
            reportRequestMessageJson.put("direction", request.getDirection());
            reportRequestMessageJson.put("ticketType", request.getTicketType());
            reportRequestMessageJson.put("lineNo", request.getLineNo());
            reportRequestMessageJson.put("lineName", request.getLineName());
            reportRequestMessageJson.put("stationNo", request.getStationNo());
            reportRequestMessageJson.put("stationName", request.getStationName());
            return reportRequestMessageJson;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "reportRequestMessage, JSONException");
            return null;
        }
    }
}
