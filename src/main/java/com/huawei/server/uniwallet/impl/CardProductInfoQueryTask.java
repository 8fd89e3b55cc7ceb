package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.QueryCardProductInfoRequest;
import com.huawei.server.uniwallet.response.CardProductInfoServerItem;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.QueryCardProductInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for the "query.cardproductinfo" command: queries the product information (name, type,
 * issuer, card picture and marketing info) of a set of bank product IDs.
 */
public class CardProductInfoQueryTask extends BaseWalletTask<QueryCardProductInfoResponse, QueryCardProductInfoRequest> {
    public static final String TAG = "CardProductInfoQueryTask";
    public static final String COMMANDER = "query.cardproductinfo";

    public CardProductInfoQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryCardProductInfoRequest request) {
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true)
            || StringUtil.isEmpty(request.getMerchantID(), true) || request.getBankProductIds() == null) {
            LogC.info(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject header = JSONHelper.createHeaderStr(request.getSrcTransactionID(), COMMANDER,
            request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = null;
        Set<String> productIds = request.getBankProductIds();
        if (header != null && !productIds.isEmpty()) {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", header);
                dataObject.put("productids", new JSONArray(productIds));
                dataObject.put("timestamp", request.getTimeStamp());
            } catch (JSONException e) {
                LogC.errorWithThrowable(TAG, " prepareRequestStr parse json error:", e, true);
                dataObject = null;
            }
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public QueryCardProductInfoResponse readErrorResponse(int returnCode) {
        QueryCardProductInfoResponse response = new QueryCardProductInfoResponse();
        response.returnCode = returnCode;
        LogC.debug(TAG, "query card product info, returnCode = " + returnCode, false);
        return response;
    }

    @Override
    public QueryCardProductInfoResponse readSuccessResponse(String responseStr) {
        QueryCardProductInfoResponse response = new QueryCardProductInfoResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 907118176;
    }

    @Override
    public String getTag() {
        return "CardProductInfoQueryTask readSuccessResponse ";
    }

    @Override
    public void makeResponseData(CardServerBaseResponse rspObj, JSONObject jsonObject) throws JSONException {
        if (!(rspObj instanceof QueryCardProductInfoResponse) || !jsonObject.has("data")) {
            return;
        }
        QueryCardProductInfoResponse response = (QueryCardProductInfoResponse) rspObj;
        JSONArray array = jsonObject.getJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            CardProductInfoServerItem info = new CardProductInfoServerItem();
            info.productId = JSONHelper.getStringValue(item, "productid");
            info.setName(JSONHelper.getStringValue(item, "name"));
            info.description = JSONHelper.getStringValue(item, "description");
            info.setType(JSONHelper.getIntValue(item, "type"));
            info.setIssuerId(JSONHelper.getStringValue(item, "issuerid"));
            info.setPictureUrl(JSONHelper.getStringValue(item, "picture"));
            info.setMktInfo(JSONHelper.getStringValue(item, "mktinfo"));
            info.setLastTimestamp(JSONHelper.getLongValue(item, "timestamp"));
            response.productInfos.add(info);
        }
    }
}
