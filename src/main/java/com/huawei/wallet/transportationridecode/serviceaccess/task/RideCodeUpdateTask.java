/*
 * Builds and parses the "update.qrcode.info" exchange that updates a ride code's information on
 * the server, through the request and response hooks of HttpConnTask. prepareRequestStr sends only
 * requests with a non-empty ride code. It builds a body from a JSONHelper header, the ride code,
 * the pay type and any non-empty device fields, then passes it to JSONHelper.prepareRequestStr
 * with the merchant ID and RSA key index. A report object holding only the transaction ID is
 * logged. Both read methods return a CardServerBaseResponse that holds only the code and
 * description.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeUpdateRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeUpdateTask extends HttpConnTask<CardServerBaseResponse, RideCodeUpdateRequest> {
    public static final String LOG_TAG = "RideCodeUpdateTask";
    public static final String UPDATE_COMMANDER = "update.qrcode.info";

    public RideCodeUpdateTask(Context context, String cardId) {
        super(context, cardId);
    }

    @Override
    public String prepareRequestStr(RideCodeUpdateRequest request) {
        // The ride code is the only field checked here. The pay type and the device fields are not
        // required to send the request.
        if (request != null && !StringUtil.isEmpty(request.getRideCode(), true)) {
            JSONObject requestMessageJson = buildRequestJson(
                    JSONHelper.createHeaderObject(request.getSrcTransactionID(), UPDATE_COMMANDER, request.getIsNeedServiceTokenAuth()),
                    request);
            // The report object is built only for the debug log and holds nothing but the
            // transaction ID.
            JSONObject reportRequestMessageJson = buildReportJson(request);
            LogC.debug(LOG_TAG, "prepareRequestStr, commander = " + UPDATE_COMMANDER + " reportRequestMessageJson = "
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
        // A null data object ends parsing, so the result is just the code and description.
        if (data == null) {
            return cardServerBaseResponse;
        }
        StringBuilder sbuilder = new StringBuilder();
        try {
            // The srcTranID is read only for the log line. A missing or non-object header throws
            // JSONException, which is caught, and the response is left as it is.
            if (data.has("header") && data.getJSONObject("header") != null) {
                String srcTranId = data.getJSONObject("header").getString("srcTranID");
                sbuilder.append("srcTranId = ").append(srcTranId);
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "readSuccessResponse, JSONException");
        }
        LogC.debug(LOG_TAG, "readSuccessResponse, commander = " + UPDATE_COMMANDER + " returnCode = " + returnCode + " returnDesc = "
                + returnDesc + " dataObject: " + sbuilder.toString());
        return cardServerBaseResponse;
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode, String errorMessage) {
        CardServerBaseResponse cardServerBaseResponse = new CardServerBaseResponse();
        cardServerBaseResponse.returnCode = errorCode;
        cardServerBaseResponse.setResultDesc(errorMessage);
        LogC.debug(LOG_TAG, "readErrorResponse, commander = " + UPDATE_COMMANDER + " errorCode = " + errorCode + " errorMessage = "
                + errorMessage);
        return cardServerBaseResponse;
    }

    public final JSONObject buildRequestJson(JSONObject header, RideCodeUpdateRequest request) {
        // A null header from JSONHelper.createHeaderObject gives a null body, which
        // prepareRequestStr passes on.
        if (header == null) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("header", header);
            // The ride code is sent under the key "referenceIds". The pay type is always put,
            // though a null value drops that key.
            body.put("referenceIds", request.getRideCode());
            body.put("payType", request.getPayType());
            // cplc, deviceId and deviceType are added only when StringUtil.isEmpty says they are
            // not empty, so an empty value leaves its key out of the body entirely.
            if (!StringUtil.isEmpty(request.getCplc(), true)) {
                body.put("cplc", request.getCplc());
            }
            if (!StringUtil.isEmpty(request.getDeviceId(), true)) {
                body.put("deviceId", request.getDeviceId());
            }
            if (!StringUtil.isEmpty(request.getDeviceType(), true)) {
                body.put("deviceType", request.getDeviceType());
            }
            return body;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Builds the log-only object. A JSONException yields null, which the log prints as "null".
     */
    public final JSONObject buildReportJson(RideCodeUpdateRequest request) {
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
