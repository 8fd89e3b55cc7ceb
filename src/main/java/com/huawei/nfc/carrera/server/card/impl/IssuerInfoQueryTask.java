package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QueryIssuerInfoRequest;
import com.huawei.nfc.carrera.server.card.response.IssuerInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.QueryIssuerInfoResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "nfc.get.issuers" request to the card server and reads its reply.
 */
public class IssuerInfoQueryTask extends HttpConnTask<QueryIssuerInfoResponse, QueryIssuerInfoRequest> {
    private static final String TAG = "IssuerInfoQueryTask";
    private static final String COMMAND = "nfc.get.issuers";

    public IssuerInfoQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryIssuerInfoRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("timeStamp", request.getTimeStamp());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public QueryIssuerInfoResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryIssuerInfoResponse response = new QueryIssuerInfoResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public QueryIssuerInfoResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        QueryIssuerInfoResponse response = readErrorResponse(returnCode, returnDesc);
        JSONArray array = json == null ? null : json.optJSONArray("data");
        if (array == null) {
            return response;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                IssuerInfoServerItem info = new IssuerInfoServerItem();
                info.setIssuerId(JSONHelper.getStringValue(item, "issuerid"));
                info.setName(JSONHelper.getStringValue(item, "name"));
                info.setProductId(JSONHelper.getStringValue(item, "productid"));
                info.setIssuerType(JSONHelper.getIntValue(item, "issuertype"));
                info.setMode(JSONHelper.getIntValue(item, "mode"));
                info.setCardType(JSONHelper.getIntValue(item, "cardtype"));
                info.setProductType(JSONHelper.getStringValue(item, "producttype"));
                info.setExtendInfo(JSONHelper.getStringValue(item, "extendinfo"));
                info.setAid(JSONHelper.getStringValue(item, "aid"));
                info.setIsSupportDelete(JSONHelper.getStringValue(item, "issupportdelete"));
                response.addIssuer(info);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "readSuccessResponse, JSONException");
        }
        return response;
    }
}
