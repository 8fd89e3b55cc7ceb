package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries one dictionary, or one item of it, from the wallet server ("get.dics") and keeps the
 * items it returns.
 */
public class DicsQueryTask extends BaseDicsQueryTask {
    private static final String COMMANDER = "get.dics";

    public DicsQueryTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    @Override
    public String getTag() {
        return "DicsQueryTask";
    }

    /** Keeps the items of a server's answer where the dictionary's reads find them (saveDicsResponse). */
    @Override
    public QueryDicsResponse processTask(QueryDicsRequset request) {
        QueryDicsResponse response = super.processTask(request);
        if (response != null && response.returnCode == 0) {
            saveDicsResponse(response, request);
        }
        return response;
    }

    /**
     * Whether the query waits for the user's agreement: GetDicUtil passes its isPass flag here, as
     * the pass dictionary task takes it (setForceCheckAgreement). Turned off, the query runs before
     * the agreement too.
     */
    public void setNeedTls(boolean isNeedTls) {
        setForceCheckAgreement(isNeedTls);
    }

    @Override
    public String prepareRequestStr(QueryDicsRequset request) {
        if (request == null || TextUtils.isEmpty(request.getDicName())) {
            LogC.e(TAG, "DicsQueryTask prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject header = JSONHelper.createHeader(request.getSrcTransactionID(), COMMANDER,
                request.getIsNeedServiceTokenAuth());
        if (header == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("header", header);
            data.put("dicName", request.getDicName());
            if (!TextUtils.isEmpty(request.getItemName())) {
                data.put("itemName", request.getItemName());
            }
            return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, mContext);
        } catch (JSONException e) {
            LogC.e(TAG, "DicsQueryTask prepareRequestStr, JSONException", false);
            return null;
        }
    }

    @Override
    public QueryDicsResponse readErrorResponse(int errorCode) {
        QueryDicsResponse response = new QueryDicsResponse();
        // As in the other wallet tasks, -3 (no network) becomes 1.
        response.returnCode = -3 == errorCode ? 1 : errorCode;
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject data) throws JSONException {
        if (!(response instanceof QueryDicsResponse) || data == null) {
            return;
        }
        JSONArray items = data.optJSONArray("dicItems");
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject itemJson = items.optJSONObject(i);
            if (itemJson == null) {
                continue;
            }
            DicItem item = new DicItem();
            item.setName(itemJson.optString("name"));
            item.setParent(itemJson.optString("parent"));
            item.setValue(itemJson.optString("value"));
            ((QueryDicsResponse) response).dicItems.add(item);
        }
    }
}
