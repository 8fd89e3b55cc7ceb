/*
 * Queries account details under the command query.account.info and turns the reply into a
 * GetAccountInfoResponse. The request carries only the header built from the source transaction
 * ID, and the merchant ID and RSA key index go to JSONHelper.createRequestStr. On success it reads
 * the reply header's srcTranID. When the server code is 0, it copies the transaction ID, idcardNo,
 * mobilephone and name into the response. Errors become a response holding just the code and
 * message, which is also sent to the analytics log.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetAccountInfoRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetAccountInfoResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAccountInfoTask extends HttpConnTask<GetAccountInfoResponse, GetAccountInfoRequest> {
    public static final String commander = "query.account.info";
    public static final String logTag = "QueryAccountInfoTask";

    public QueryAccountInfoTask(Context mContext, String mUrl) {
        super(mContext, mUrl);
    }

    @Override
    public String prepareRequestStr(GetAccountInfoRequest params) {
        // A null request, or a blank source transaction ID or merchant ID, returns null and
        // nothing is built.
        if (params == null || StringUtil.isEmpty(params.getSrcTransactionID(), true) || StringUtil.isEmpty(params.getMerchantID(), true)) {
            LogC.info(logTag, "QueryAccountInfoTask param error");
            return null;
        }
        // Stays null when createHeader returns null or the put throws, and is still passed to
        // createRequestStr.
        JSONObject dataObject = null;
        JSONObject header = JSONHelper.createHeader(params.getSrcTransactionID(), commander, params.getIsNeedServiceTokenAuth());
        if (header != null) {
            try {
                JSONObject dataObject2 = new JSONObject();
                dataObject2.put("header", header);
                dataObject = dataObject2;
            } catch (JSONException e) {
                LogC.e(logTag, "QueryAccountInfoTask createDataStr, params invalid.");
            }
        }
        // buildReportMessage runs each time to build this debug string.
        LogC.debug(logTag, "QueryAccountInfoTask prepareRequestStr, commander= " + commander + " reportRequestMessageJson= " + buildReportMessage(params));
        return JSONHelper.createRequestStr(params.getMerchantID(), params.getRsaKeyIndex(), dataObject, this.mContext);
    }

    /**
     * Used only for the debug line in prepareRequestStr. It returns null when the put throws.
     */
    private JSONObject buildReportMessage(GetAccountInfoRequest params) {
        JSONObject reportJson = null;
        try {
            reportJson = new JSONObject();
            reportJson.put("srcTransactionID", params.getSrcTransactionID());
        } catch (JSONException e) {
            LogC.e(logTag, "QueryAccountInfoTask reportRequestMessage JSONException");
            reportJson = null;
        }
        return reportJson;
    }

    @Override
    public GetAccountInfoResponse readSuccessResponse(int responseCode, String returnDesc, JSONObject dataObject) {
        GetAccountInfoResponse getTransportCardResponse = new GetAccountInfoResponse();
        getTransportCardResponse.returnCode = responseCode;
        getTransportCardResponse.setResultDesc(returnDesc);
        setErrorInfo(dataObject, getTransportCardResponse);
        if (dataObject != null) {
            try {
                // A non-object header or a missing srcTranID throws and sets returnCode to -99,
                // and the method then continues.
                if (dataObject.has("header")) {
                    JSONObject json = dataObject.getJSONObject("header");
                    if (json != null) {
                        getTransportCardResponse.setSrcTranID(json.getString("srcTranID"));
                    }
                }
            } catch (JSONException e) {
                LogC.e(logTag, "QueryAccountInfoTask readSuccessResponse, JSONException");
                getTransportCardResponse.returnCode = -99;
            }
        }
        // Uses the responseCode argument, so these fields are read even if the header step changed
        // returnCode to -99. A JSONException here sets -99 but keeps the fields already set.
        if (responseCode == 0) {
            try {
                getTransportCardResponse.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
                JSONHelper.getStringValue(dataObject, "transactionid");
                getTransportCardResponse.setIdNo(JSONHelper.getStringValue(dataObject, "idcardNo"));
                // setIdIssuer receives the reply's mobilephone value.
                getTransportCardResponse.setIdIssuer(JSONHelper.getStringValue(dataObject, "mobilephone"));
                getTransportCardResponse.setName(JSONHelper.getStringValue(dataObject, "name"));
            } catch (JSONException e) {
                LogC.e(logTag, "QueryAccountInfoTask readSuccessResponse, JSONException");
                getTransportCardResponse.returnCode = -99;
            }
        }
        // Logs the full dataObject, including the account fields, only when isDebugBuild returns
        // true.
        if (isDebugBuild()) {
            LogC.info(logTag, "QueryAccountInfoTask readSuccessResponse, commander= " + commander + " returnCode= " + responseCode + " dataObject: " + dataObject);
        }
        return getTransportCardResponse;
    }

    @Override
    public GetAccountInfoResponse readErrorResponse(int errorCode, String errorMessage) {
        GetAccountInfoResponse getTransportCardResponse = new GetAccountInfoResponse();
        getTransportCardResponse.returnCode = errorCode;
        getTransportCardResponse.setResultDesc(errorMessage);
        if (isDebugBuild()) {
            LogC.info(logTag, "QueryAccountInfoTask readErrorResponse, commander= " + commander + " errorCode= " + errorCode);
        }
        // The analytics report is sent on every error, with the server's error message.
        BaseHianalyticsUtil.reportLog("QueryAccountInfoTask readErrorResponse, commander= " + commander + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return getTransportCardResponse;
    }
}
