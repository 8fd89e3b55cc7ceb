package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "get.UnionPayPush" request to the card server and reads its reply.
 */
public class QueryUnionPayPushTask extends HttpConnTask<QueryUnionPayPushResponse, QueryUnionPayPushRequest> {
    private static final String TAG = "QueryUnionPayPushTask";
    private static final String COMMAND = "get.UnionPayPush";

    public QueryUnionPayPushTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryUnionPayPushRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("cplc", request.getCplc());
            data.put("queryFlag", request.getQueryFlag());
            data.put("cardRefId", request.getCardRefId());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public QueryUnionPayPushResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryUnionPayPushResponse response = new QueryUnionPayPushResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public QueryUnionPayPushResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        QueryUnionPayPushResponse response = readErrorResponse(returnCode, returnDesc);
        if (returnCode == 0 && json != null) {
            try {
                response.setPushUrl(JSONHelper.optString(json, "pushUrl"));
                response.setPushTitle(JSONHelper.optString(json, "pushTitle"));
                response.setPushId(JSONHelper.optString(json, "pushId"));
                response.setPushType(JSONHelper.optString(json, "pushType"));
                response.setPushContent(JSONHelper.optString(json, "pushContent"));
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
