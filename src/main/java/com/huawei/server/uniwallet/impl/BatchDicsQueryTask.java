package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.QueryBatchDicsRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries a batch of dictionary items from the wallet server ("get.dics.list"); the reply is read
 * as the single query's is.
 */
public class BatchDicsQueryTask extends BaseWalletTask<QueryDicsResponse, QueryBatchDicsRequest> {
    private static final String TAG = "BatchDicsQueryTask";
    private static final String COMMANDER = "get.dics.list";

    private final DicsQueryTask itemReader;

    public BatchDicsQueryTask(Context context, String serverUrl) {
        super(context, serverUrl);
        itemReader = new DicsQueryTask(context, serverUrl);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String prepareRequestStr(QueryBatchDicsRequest request) {
        if (request == null || request.getDicItemArray() == null || request.getDicItemArray().length() == 0) {
            LogC.e(TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject data = request.createRequestData(JSONHelper.createHeader(request.getSrcTransactionID(), COMMANDER,
                request.getIsNeedServiceTokenAuth()));
        return data == null ? null
                : JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, mContext);
    }

    @Override
    public QueryDicsResponse readSuccessResponse(String responseStr) {
        QueryDicsResponse response = new QueryDicsResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public QueryDicsResponse readErrorResponse(int errorCode) {
        return itemReader.readErrorResponse(errorCode);
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject data) throws JSONException {
        itemReader.makeResponseData(response, data);
    }
}
