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
 * Queries one pass dictionary, or one item of it, from the pass service's RESTful path
 * (api/v1/client/getPassDictList). The reply carries the items as DicsQueryTask's does.
 */
public class GetPassDictListTask extends BaseDicsQueryTask {
    private static final String PASS_DICT_PATH = "api/v1/client/getPassDictList";

    public GetPassDictListTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    @Override
    public String getTag() {
        return "GetPassDictListTask";
    }

    @Override
    public String prepareRequestStr(QueryDicsRequset request) {
        if (request == null || TextUtils.isEmpty(request.getDicName())) {
            LogC.e(TAG, "GetPassDictListTask prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject header = JSONHelper.createHeaderObject(request.getSrcTransactionID(), PASS_DICT_PATH,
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
            return data.toString();
        } catch (JSONException e) {
            LogC.e(TAG, "GetPassDictListTask prepareRequestStr, JSONException", false);
            return null;
        }
    }

    @Override
    public QueryDicsResponse readErrorResponse(int errorCode) {
        QueryDicsResponse response = new QueryDicsResponse();
        // -3 (no network) becomes 1, as in DicsQueryTask.
        response.returnCode = -3 == errorCode ? 1 : errorCode;
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject data) throws JSONException {
        if (!(response instanceof QueryDicsResponse) || data == null) {
            return;
        }
        JSONArray items = data.optJSONArray("dicItems");
        for (int i = 0; items != null && i < items.length(); i++) {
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
