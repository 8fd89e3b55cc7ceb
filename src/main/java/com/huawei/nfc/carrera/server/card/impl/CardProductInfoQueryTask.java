package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QueryCardProductInfoRequest;
import com.huawei.nfc.carrera.server.card.response.CardProductInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.QueryCardProductInfoResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "nfc.get.products" request to the card server and reads its reply.
 */
public class CardProductInfoQueryTask extends HttpConnTask<QueryCardProductInfoResponse, QueryCardProductInfoRequest> {
    private static final String TAG = "CardProductInfoQueryTask";
    private static final String COMMAND = "nfc.get.products";

    public CardProductInfoQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryCardProductInfoRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("terminal", request.getTerminal());
            data.put("timeStamp", request.getTimeStamp());
            data.put("version", request.getVersion());
            if (request.getProductInfoList() != null && !request.getProductInfoList().isEmpty()) {
                JSONArray products = new JSONArray();
                for (java.util.Map<String, String> product : request.getProductInfoList()) {
                    products.put(new JSONObject(product));
                }
                data.put("productInfoList", products);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public QueryCardProductInfoResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryCardProductInfoResponse response = new QueryCardProductInfoResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public QueryCardProductInfoResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        QueryCardProductInfoResponse response = readErrorResponse(returnCode, returnDesc);
        JSONArray array = json == null ? null : json.optJSONArray("data");
        if (array == null) {
            return response;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                CardProductInfoServerItem info = new CardProductInfoServerItem();
                info.productId = JSONHelper.getStringValue(item, "productid");
                info.setName(JSONHelper.getStringValue(item, "name"));
                info.setProductName(info.getName()); // the product's name, as the card lists read it
                info.description = JSONHelper.getStringValue(item, "description");
                info.setType(JSONHelper.getIntValue(item, "type"));
                info.setIssuerId(JSONHelper.getStringValue(item, "issuerid"));
                info.setPictureUrl(JSONHelper.getStringValue(item, "picture"));
                info.setMktInfo(JSONHelper.getStringValue(item, "mktinfo"));
                info.setLastTimestamp(JSONHelper.getLongValue(item, "timestamp"));
                response.cardProductInfoList.add(info);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "readSuccessResponse, JSONException");
        }
        return response;
    }
}
