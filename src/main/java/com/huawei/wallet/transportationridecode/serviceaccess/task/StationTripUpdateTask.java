/*
 * Builds and parses the "qrcode.trip.update" exchange that updates the last station and time of a
 * ride-code trip, through the request and response hooks of HttpConnTask. prepareRequestStr
 * requires four non-empty fields and stores the request in lastRequest. It then builds the body
 * with buildRequestJson and passes it to JSONHelper.prepareRequestStr. readSuccessResponse returns
 * an UpdateStationTripResponse holding the code, description, error info and the header's
 * srcTranID. readErrorResponse reports the failure through BaseHianalyticsUtil.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.UpdateStationTripRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.UpdateStationTripResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StationTripUpdateTask extends HttpConnTask<UpdateStationTripResponse, UpdateStationTripRequest> {
    public static final String LOG_TAG = "StationTripUpdateTaskTask";
    public static final String UPDATE_COMMANDER = "qrcode.trip.update";
    public UpdateStationTripRequest lastRequest;

    public StationTripUpdateTask(Context context, String str) {
        super(context, str);
    }

    public final JSONObject buildRequestJson(JSONObject header, UpdateStationTripRequest request) {
        // Unlike the other body builders, this one also returns null for a null request, as well
        // as for a null header.
        if (header == null || request == null) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("header", header);
            body.put("updateType", request.getUpdateType());
            body.put("businessCode", request.getBusinessCode());
            // The operator ID is sent under "lastStationNo" and the trip time under "lastTime".
            // These server keys differ from the getter names.
            body.put("lastStationNo", request.getOperatorId());
            body.put("lastTime", request.getTripTime());
            body.put("operationUnit", request.getOperationUnit());
            return body;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "StationTripUpdateTaskTask createDataStr parse json error");
            return null;
        }
    }

    @Override
    public String prepareRequestStr(UpdateStationTripRequest request) {
        // The transaction ID, merchant ID, update type and business code must all be non-empty for
        // the request to be built. If any one is empty, null is returned.
        if (request == null || StringUtil.isAnyEmpty(true, request.getSrcTransactionID(), request.getMerchantID(), request.getUpdateType(),
                request.getBusinessCode())) {
            LogC.info(LOG_TAG, "StationTripUpdateTaskTask param error");
            return null;
        }
        this.lastRequest = request;
        JSONObject requestMessageJson = buildRequestJson(
                JSONHelper.createHeaderObject(request.getSrcTransactionID(), UPDATE_COMMANDER, request.getIsNeedServiceTokenAuth()),
                request);
        // The full body is logged only on debug builds.
        if (HttpConnTask.isDebugBuild()) {
            LogC.debug(LOG_TAG, "prepareRequestStr, commander = " + UPDATE_COMMANDER + " requestJson = " + requestMessageJson);
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), requestMessageJson, this.mContext);
    }

    @Override
    public UpdateStationTripResponse readErrorResponse(int errorCode, String errorMessage) {
        UpdateStationTripResponse updateStationTripResponse = new UpdateStationTripResponse();
        updateStationTripResponse.returnCode = errorCode;
        updateStationTripResponse.setResultDesc(errorMessage);
        // Each error is sent to analytics as one text message that includes the command, the code
        // and the message.
        BaseHianalyticsUtil.reportRequestResponse(LOG_TAG + " readErrorResponse, commander= " + UPDATE_COMMANDER + " errorCode= "
                + errorCode + " errorMessage= " + errorMessage);
        return updateStationTripResponse;
    }

    @Override
    public UpdateStationTripResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject data) {
        UpdateStationTripResponse response = new UpdateStationTripResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        // setErrorInfo runs before the null check below, so it is called even when data is null.
        setErrorInfo(data, response);
        if (data != null) {
            try {
                if (data.has("header")) {
                    JSONObject jsonHeader = data.getJSONObject("header");
                    if (jsonHeader != null) {
                        // The header's srcTranID is stored on the response, not only logged.
                        response.setSrcTranID(JsonUtil.getStringValue(jsonHeader, "srcTranID"));
                    }
                }
            } catch (JSONException e) {
                LogC.e(LOG_TAG, "StationTripUpdateTaskTask readSuccessResponse, JSONException");
                // A JSONException overwrites the server's return code with -99. So a success code
                // followed by a header that is not an object comes back as -99.
                response.returnCode = -99;
            }
        }
        return response;
    }
}
