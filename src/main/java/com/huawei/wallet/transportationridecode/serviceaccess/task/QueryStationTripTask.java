/*
 * Queries trip details for a single trip ID under command qrcode.trip.for.update and wraps the
 * reply in a RideCodeStationTripInfo. prepareRequestStr validates the request, stores it in the
 * request field and builds the body. readSuccessResponse later reads the trip ID back from that
 * field. So prepareRequestStr must have succeeded on the same instance before a success reply that
 * has a header is parsed.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.bean.RideCodeStationTripInfo;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryStationTripRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryStationTripResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStationTripTask extends HttpConnTask<QueryStationTripResponse, QueryStationTripRequest> {
    public static final String COMMANDER_NAME = "qrcode.trip.for.update";
    public static final String TAG = "QueryStationTripTaskTask";
    /**
     * Set only by prepareRequestStr once validation passes. It is null until then, and
     * readSuccessResponse dereferences it when the reply has a header.
     */
    public QueryStationTripRequest request;

    public QueryStationTripTask(Context context, String urlName) {
        super(context, urlName);
    }

    @Override
    public String prepareRequestStr(QueryStationTripRequest queryStationTripRequest) {
        // The transaction ID, merchant ID and trip ID are required. If any is missing, null is
        // returned and the request field keeps its previous value.
        if (queryStationTripRequest == null || StringUtil.isEmpty(queryStationTripRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(queryStationTripRequest.getMerchantID(), true) || TextUtils.isEmpty(queryStationTripRequest.getTripId())) {
            LogC.info(TAG, "QueryStationTripTaskTask param error");
            return null;
        }
        this.request = queryStationTripRequest;
        JSONObject requestJson = buildRequestData(JSONHelper.createHeaderObject(queryStationTripRequest.getSrcTransactionID(), "qrcode.trip.for.update", queryStationTripRequest.getIsNeedServiceTokenAuth()), queryStationTripRequest);
        if (isDebugBuild()) {
            LogC.debug(TAG, "prepareRequestStr, commander = qrcode.trip.for.update requestJson = " + requestJson);
        }
        return JSONHelper.prepareRequestStr(queryStationTripRequest.getMerchantID(), queryStationTripRequest.getRsaKeyIndex(), requestJson, this.mContext);
    }

    public final JSONObject buildRequestData(JSONObject headerJsonObj, QueryStationTripRequest queryStationTripRequest) {
        if (headerJsonObj == null || queryStationTripRequest == null) {
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerJsonObj);
            // The trip ID is sent under the key updateType.
            dataObject.put("updateType", queryStationTripRequest.getTripId());
        } catch (JSONException e) {
            LogC.error(TAG, "QueryStationTripTaskTask createDataStr parse json error");
            return null;
        }
        return dataObject;
    }

    @Override
    public QueryStationTripResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryStationTripResponse queryStationTripResponse = new QueryStationTripResponse();
        queryStationTripResponse.returnCode = errorCode;
        queryStationTripResponse.setResultDesc(errorMessage);
        // This path reports the outcome through BaseHianalyticsUtil instead of LogC.
        BaseHianalyticsUtil.reportRequestResponse("QueryStationTripTaskTask readErrorResponse, commander= qrcode.trip.for.update errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return queryStationTripResponse;
    }

    @Override
    public QueryStationTripResponse readSuccessResponse(int resultCode, String resultDesc, JSONObject dataJsonObject) {
        QueryStationTripResponse response = new QueryStationTripResponse();
        response.returnCode = resultCode;
        response.setResultDesc(resultDesc);
        setErrorInfo(dataJsonObject, response);
        if (dataJsonObject != null) {
            try {
                if (dataJsonObject.has("header")) {
                    JSONObject headerJsonObject = dataJsonObject.getJSONObject("header");
                    if (headerJsonObject != null) {
                        response.setSrcTranID(JsonUtil.getStringValue(headerJsonObject, "srcTranID"));
                    }
                    // Trip info is built only when the reply has a header. It is given the whole
                    // data object plus the trip ID stored when the request was prepared.
                    response.setStationTripInfo(new RideCodeStationTripInfo(dataJsonObject, this.request.getTripId()));
                }
            } catch (JSONException e) {
                LogC.error(TAG, "QueryStationTripTaskTask readSuccessResponse, JSONException");
                // A JSON error replaces the server's resultCode with -99. The srcTranID may
                // already have been set on the response.
                response.returnCode = -99;
            }
        }
        return response;
    }
}
