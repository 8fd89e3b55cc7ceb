package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.request.QueryPassTypeStopServiceStatusRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.QueryPassTypeStopServiceStatusResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPassTypeStopServiceStatusTask extends BaseWalletTask<QueryPassTypeStopServiceStatusResponse, QueryPassTypeStopServiceStatusRequest> {
    /**
     * Status values: 0 normal, 1 stopped.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_STOPPED = 1;
    public static final String TAG = "QueryPassTypeStopServiceStatusTask";

    public QueryPassTypeStopServiceStatusTask(Context context, String transactionID) {
        super(context, transactionID);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String prepareRequestStr(QueryPassTypeStopServiceStatusRequest request) {
        // A null request, or a blank transaction ID or pass type, gives null.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getPassType(), true)) {
            LogC.warn(TAG, "prepareRequestStr, invalid param.", false);
            return null;
        }
        JSONObject requestJson = request.createRequestData(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "api/v1/client/queryStopServiceState", request.getIsNeedServiceTokenAuth()));
        // A null body from createRequestData becomes the empty string rather than null.
        return requestJson == null ? "" : requestJson.toString();
    }

    @Override
    public QueryPassTypeStopServiceStatusResponse readErrorResponse(int errorCode) {
        QueryPassTypeStopServiceStatusResponse response = new QueryPassTypeStopServiceStatusResponse();
        response.setReturnCode(errorCode);
        // An error reads as status 0, the same value as STATUS_NORMAL.
        response.setStatus(0);
        return response;
    }

    @Override
    public QueryPassTypeStopServiceStatusResponse readSuccessResponse(String responseStr) {
        LogC.debug(TAG, "readSuccessResponse is " + responseStr, false);
        QueryPassTypeStopServiceStatusResponse response = new QueryPassTypeStopServiceStatusResponse();
        try {
            // The whole reply is parsed as one JSON object. If it is not JSON, the catch below
            // returns the response with none of these fields set.
            JSONObject jsonObj = new JSONObject(responseStr);
            String returnCode = JSONHelper.getStringValue(jsonObj, "returnCode");
            String returnDesc = JSONHelper.getStringValue(jsonObj, "returnDesc");
            // A missing or empty status counts as 0. A non-numeric one throws
            // NumberFormatException before returnCode and returnDesc are set, so those keep their
            // defaults.
            if (!TextUtils.isEmpty(JSONHelper.getStringValue(jsonObj, "status"))) {
                response.setStatus(Integer.parseInt(JSONHelper.getStringValue(jsonObj, "status")));
            } else {
                response.setStatus(0);
            }
            response.setReturnCode(Integer.parseInt(returnCode));
            response.setReturnDesc(returnDesc);
        } catch (JSONException | NumberFormatException e) {
            LogC.info(TAG, "readSuccessResponse JSONException.", false);
        }
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject messageInfo) throws JSONException {
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
