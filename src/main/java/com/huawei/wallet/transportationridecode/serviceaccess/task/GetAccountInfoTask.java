/*
 * Sends the get.account.info command, whose body holds only the header, and reads the holder's
 * identity fields from the reply. prepareRequestStr requires a transaction id and merchant id.
 * readSuccessResponse copies the code, reads header.srcTranID when present, and reads the
 * transaction id, idNo, idType and name only when the server code is 0. Any JSON failure while
 * reading replaces the code with -99.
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

public class GetAccountInfoTask extends HttpConnTask<GetAccountInfoResponse, GetAccountInfoRequest> {
    public static final String COMMANDER = "get.account.info";
    public static final String TAG = "GetAccountInfoTask";

    public GetAccountInfoTask(Context context, String str) {
        super(context, str);
    }

    /**
     * Builds a small JSON holding only srcTransactionID, used for the debug log so that the full
     * request is not logged. It returns null if the put fails. It is called only after
     * prepareRequestStr has rejected null requests.
     */
    public final JSONObject buildReportJson(GetAccountInfoRequest getAccountInfoRequest) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("srcTransactionID", getAccountInfoRequest.getSrcTransactionID());
        } catch (JSONException e) {
            LogC.error(TAG, "GetAccountInfoTask reportRequestMessage JSONException");
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public String prepareRequestStr(GetAccountInfoRequest getAccountInfoRequest) {
        // A null request, or an empty transaction id or merchant id, gives null before any JSON is
        // built.
        if (getAccountInfoRequest == null || StringUtil.isEmpty(getAccountInfoRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(getAccountInfoRequest.getMerchantID(), true)) {
            LogC.info(TAG, "GetAccountInfoTask param error");
            return null;
        }
        JSONObject jsonObject = null;
        JSONObject header = JSONHelper.createHeaderObject(getAccountInfoRequest.getSrcTransactionID(), COMMANDER, getAccountInfoRequest.getIsNeedServiceTokenAuth());
        // If the header cannot be created, or the put fails, jsonObject stays null and that null
        // reaches JSONHelper.prepareRequestStr.
        if (header != null) {
            try {
                JSONObject body = new JSONObject();
                body.put("header", header);
                jsonObject = body;
            } catch (JSONException e) {
                LogC.error(TAG, "GetAccountInfoTask createDataStr, params invalid.");
            }
        }
        // The argument string, including the buildReportJson call, is built on every call whatever
        // the log level.
        LogC.debug(TAG, "GetAccountInfoTask prepareRequestStr, commander= get.account.info reportRequestMessageJson= " + buildReportJson(getAccountInfoRequest));
        return JSONHelper.prepareRequestStr(getAccountInfoRequest.getMerchantID(), getAccountInfoRequest.getRsaKeyIndex(), jsonObject, this.mContext);
    }

    /**
     * Returns a response with only the code and message and reports the full error text to
     * BaseHianalyticsUtil. The code is never changed here.
     */
    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public GetAccountInfoResponse readErrorResponse(int i, String str) {
        GetAccountInfoResponse getAccountInfoResponse = new GetAccountInfoResponse();
        getAccountInfoResponse.returnCode = i;
        getAccountInfoResponse.setResultDesc(str);
        if (!isDebugBuild()) {
            LogC.info(TAG, "GetAccountInfoTask readErrorResponse, commander= get.account.info errorCode= " + i);
        }
        BaseHianalyticsUtil.reportRequestResponse("GetAccountInfoTask readErrorResponse, commander= get.account.info errorCode= " + i + " errorMessage= " + str);
        return getAccountInfoResponse;
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public GetAccountInfoResponse readSuccessResponse(int i, String str, JSONObject dataObject) {
        GetAccountInfoResponse getAccountInfoResponse = new GetAccountInfoResponse();
        StringBuilder sb = new StringBuilder();
        getAccountInfoResponse.returnCode = i;
        getAccountInfoResponse.setResultDesc(str);
        // setErrorInfo runs before any parsing, so its effect on the response applies even when
        // the JSON reads below fail.
        setErrorInfo(dataObject, getAccountInfoResponse);
        if (dataObject != null) {
            try {
                if (dataObject.has("header")) {
                    JSONObject header = dataObject.getJSONObject("header");
                    if (header != null) {
                        String string = header.getString("srcTranID");
                        getAccountInfoResponse.setSrcTranID(string);
                        sb.append("srcTranId=");
                        sb.append(string);
                    }
                }
            } catch (JSONException e) {
                LogC.error(TAG, "GetAccountInfoTask readSuccessResponse, JSONException");
                // For example, a reply with code 0 whose header lacks srcTranID becomes -99. The
                // identity fields are still read below, because that block tests i rather than
                // returnCode.
                getAccountInfoResponse.returnCode = -99;
            }
        }
        // The identity fields are read only when the server code is 0; any other code leaves
        // transactionId, idNo, idType and name unset.
        if (i == 0) {
            try {
                // transactionid is read twice, once for the response and once for the log text.
                getAccountInfoResponse.setTransactionId(JSONHelper.optString(dataObject, "transactionid"));
                sb.append(" transactionid=");
                sb.append(JSONHelper.optString(dataObject, "transactionid"));
                getAccountInfoResponse.setIdNo(JSONHelper.optString(dataObject, "idNo"));
                getAccountInfoResponse.setIdType(JSONHelper.optString(dataObject, "idType"));
                getAccountInfoResponse.setName(JSONHelper.optString(dataObject, "name"));
            } catch (JSONException e) {
                LogC.error(TAG, "GetAccountInfoTask readSuccessResponse, JSONException");
                // If an optional read throws, any fields already set stay set, and only the code
                // changes to -99.
                getAccountInfoResponse.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.info(TAG, "GetAccountInfoTask readSuccessResponse, commander= get.account.info returnCode= " + i + " dataObject: " + ((Object) sb));
        }
        return getAccountInfoResponse;
    }
}
