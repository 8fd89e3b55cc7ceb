/*
 * Sends a query for a remote-key result to the card server and turns the reply into a
 * QueryRkeResultResponse. prepareRequestStr builds the JSON body from the request.
 * readSuccessResponse and readErrorResponse each produce a fresh response object. makeResponseData
 * copies fields from the parsed reply JSON onto that object.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.QueryRkeResultRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.QueryRkeResultResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRkeResultTask extends BaseRemoteCardTask<QueryRkeResultResponse, QueryRkeResultRequest> {
    public static final String TAG = "QueryRkeResultTask";
    /**
     * The same path goes into the request header built in prepareRequestStr.
     */
    public static final String apiPath = "/api/v1/client/queryRkeResult";

    /**
     * The context and transaction id are passed unchanged to BaseRemoteCardTask.
     */
    public QueryRkeResultTask(Context context, String transactionId) {
        super(context, transactionId);
    }

    @Override
    public String prepareRequestStr(QueryRkeResultRequest request) {
        LogC.info(TAG, "prepareRequestStr begin");
        // Passes a fixed true as the third header argument, where SetLocalTask and
        // UpdateInstanceTask pass the request's getIsNeedServiceTokenAuth flag.
        JSONObject headerObj = JSONHelper.createHeaderObject(request.getSrcTransactionID(), apiPath, true);
        JSONObject jsObj = new JSONObject();
        // The JSON keys differ from the getter names: getRkeResult is sent as serialNumber and
        // getRequestId as remoteNumber.
        try {
            jsObj.put("header", headerObj);
            jsObj.put("passType", request.getPassType());
            jsObj.put("serialNumber", request.getRkeResult());
            jsObj.put("remoteNumber", request.getRequestId());
        } catch (JSONException e) {
            LogC.error(TAG, "[prepareRequestStr]JSONException");
        }
        // If a put throws, the keys added before the failure stay, so a partly filled body is
        // still returned.
        return jsObj.toString();
    }

    @Override
    public QueryRkeResultResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, new StringBuilder("readErrorResponse errorCode is ").append(errorCode).toString(), false);
        QueryRkeResultResponse mQueryCouponsListResponse = new QueryRkeResultResponse();
        // Only the code is set, so every other field keeps its default.
        mQueryCouponsListResponse.returnCode = errorCode;
        return mQueryCouponsListResponse;
    }

    @Override
    public QueryRkeResultResponse readSuccessResponse(String response) {
        LogC.info(TAG, "readSuccessResponse begin");
        QueryRkeResultResponse responseinfo = new QueryRkeResultResponse();
        // The raw body and the new response object are handed to the inherited resolveResponse.
        resolveResponse(responseinfo, response);
        return responseinfo;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject returnObj) throws JSONException {
        LogC.debug(TAG, "[makeResponseData]" + returnObj);
        // A response of any other type is only logged and left untouched.
        if (response instanceof QueryRkeResultResponse) {
            if (returnObj != null) {
                QueryRkeResultResponse callResponse = (QueryRkeResultResponse) response;
                // optString gives "" for a missing key, so each setter receives an empty string
                // rather than null.
                callResponse.setRkeId(returnObj.optString("rkeResult"));
                callResponse.setRkeStatus(returnObj.optString("errList"));
                callResponse.setRkeToken(returnObj.optString("vehicleInfo"));
                callResponse.setRkeCertificate(returnObj.optString("remoteKey"));
                callResponse.setRkeSignature(returnObj.optString("remoteVal"));
                // errorInfo is converted only when the reply carries it as a JSON object;
                // otherwise the response's error info is not touched.
                JSONObject errInfoObj = returnObj.optJSONObject("errorInfo");
                if (errInfoObj != null) {
                    callResponse.setErrorInfo(ErrorInfo.fromJson(errInfoObj));
                    return;
                }
                return;
            }
            return;
        }
        LogC.error(TAG, "response instanceof QueryRkeResultResponse is false");
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
