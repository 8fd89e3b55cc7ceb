/*
 * Sends a card ID, phone number and ID card number under command check.account.info and reads back
 * only the result code and description. prepareRequestStr builds the body through buildRequestData
 * and hands it to JSONHelper with the merchant ID and RSA key index. buildReportMessage holds just
 * the card ID for logging. readSuccessResponse parses nothing beyond the header's srcTranID, which
 * it uses only in a debug-build log line.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeUserPhoneCheckRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeUserPhoneCheckResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRideCodeUserPhoneCheckTask extends HttpConnTask<QueryRideCodeUserPhoneCheckResponse, RideCodeUserPhoneCheckRequest> {
    public static final String COMMANDER_NAME = "check.account.info";
    /**
     * The command string is repeated as a literal in prepareRequestStr and the logs, so changing
     * only this constant does not change what is sent.
     */
    public static final String TAG = QueryRideCodeUserPhoneCheckTask.class.getSimpleName();

    public QueryRideCodeUserPhoneCheckTask(Context context, String urlName) {
        super(context, urlName);
    }

    @Override
    public QueryRideCodeUserPhoneCheckResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryRideCodeUserPhoneCheckResponse queryRideCodeUserPhoneCheckResponse = new QueryRideCodeUserPhoneCheckResponse();
        queryRideCodeUserPhoneCheckResponse.returnCode = returnCode;
        queryRideCodeUserPhoneCheckResponse.setResultDesc(returnDesc);
        LogC.debug(TAG, "readErrorResponse, commander = check.account.info " + "errorCode = " + returnCode + " errorMessage = " + returnDesc);
        return queryRideCodeUserPhoneCheckResponse;
    }

    /**
     * The response is complete before the data object is examined; everything after the null check
     * only feeds logging.
     */
    @Override
    public QueryRideCodeUserPhoneCheckResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        LogC.debugWithFlag(TAG, "readSuccessResponse returnDesc : " + returnDesc, true);
        QueryRideCodeUserPhoneCheckResponse queryRideCodeUserPhoneCheckResponse = new QueryRideCodeUserPhoneCheckResponse();
        queryRideCodeUserPhoneCheckResponse.returnCode = returnCode;
        queryRideCodeUserPhoneCheckResponse.setResultDesc(returnDesc);
        if (dataObject == null) {
            return queryRideCodeUserPhoneCheckResponse;
        }
        StringBuilder sb = new StringBuilder();
        try {
            if (dataObject.has("header")) {
                JSONObject headerJson = dataObject.getJSONObject("header");
                if (headerJson != null) {
                    // A missing srcTranID throws JSONException. The catch still writes the
                    // debug-build log, and the same response is returned.
                    String srcTranId = headerJson.getString("srcTranID");
                    sb.append("srcTranId = ");
                    sb.append(srcTranId);
                }
            }
            if (isDebugBuild()) {
                LogC.debug(TAG, "readSuccessResponse, commander= check.account.info returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + sb.toString());
            }
        } catch (JSONException e) {
            LogC.error(TAG, "readSuccessResponse, JSONException");
            if (isDebugBuild()) {
                LogC.debug(TAG, "readSuccessResponse, commander= check.account.info returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + sb.toString());
            }
        }
        return queryRideCodeUserPhoneCheckResponse;
    }

    @Override
    public String prepareRequestStr(RideCodeUserPhoneCheckRequest queryRideCodeUserPhoneCheckRequest) {
        // Only a null request is rejected. The card, phone and ID values are not checked before
        // they go into the body.
        if (queryRideCodeUserPhoneCheckRequest == null) {
            LogC.info(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject dataObject = buildRequestData(JSONHelper.createHeaderObject(queryRideCodeUserPhoneCheckRequest.getSrcTransactionID(), "check.account.info", queryRideCodeUserPhoneCheckRequest.getIsNeedServiceTokenAuth()), queryRideCodeUserPhoneCheckRequest);
        JSONObject reportRequestMessageJson = buildReportMessage(queryRideCodeUserPhoneCheckRequest);
        // Debug builds log the full body, including the phone and ID numbers. Other builds log
        // only the report JSON, which holds the card ID.
        LogC.debug(TAG, "prepareRequestStr, commander = check.account.info reportRequestMessageJson = " + (isDebugBuild() ? dataObject : reportRequestMessageJson));
        return JSONHelper.prepareRequestStr(queryRideCodeUserPhoneCheckRequest.getMerchantID(), queryRideCodeUserPhoneCheckRequest.getRsaKeyIndex(), dataObject, mContext);
    }

    /**
     * Carries only the card ID, so the non-debug log line leaves out the phone and ID number.
     */
    public final JSONObject buildReportMessage(RideCodeUserPhoneCheckRequest queryRideCodeUserPhoneCheckRequest) {
        JSONObject reportRequestMessageJson = new JSONObject();
        try {
            reportRequestMessageJson.put("cardId", queryRideCodeUserPhoneCheckRequest.getCardId());
            return reportRequestMessageJson;
        } catch (JSONException e) {
            LogC.error(TAG, "reportRequestMessage, JSONException");
            return null;
        }
    }

    /**
     * Returns null when the header is null or a put fails. Otherwise the body carries the card ID,
     * phone as mobilephone and ID number as idcardNo next to the header.
     */
    public final JSONObject buildRequestData(JSONObject headerJsonObj, RideCodeUserPhoneCheckRequest queryRideCodeUserPhoneCheckRequest) {
        if (headerJsonObj == null) {
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerJsonObj);
            dataObject.put("cardId", queryRideCodeUserPhoneCheckRequest.getCardId());
            dataObject.put("mobilephone", queryRideCodeUserPhoneCheckRequest.getPhone());
            dataObject.put("idcardNo", queryRideCodeUserPhoneCheckRequest.getIdNum());
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, JSONException");
            return null;
        }
        return dataObject;
    }
}
