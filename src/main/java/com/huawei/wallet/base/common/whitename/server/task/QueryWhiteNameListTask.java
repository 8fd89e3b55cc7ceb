/*
 * Sends a whitelist query to the card server under service id "is.in.whitelist" and turns the
 * reply into a WhiteNameListResponse. prepareRequestStr builds a header from the request's
 * transaction id and token-auth flag, and createDataObject wraps that header with item, key and
 * value. The result goes to JSONHelper together with the merchant id and RSA key index to form the
 * request string. A successful body goes to the inherited resolveResponse. makeResponseData copies
 * returnDesc, result and id into the response. An error produces a response carrying only the
 * error code.
 */
package com.huawei.wallet.base.common.whitename.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.common.whitename.server.request.WhiteNameListRequest;
import com.huawei.wallet.base.common.whitename.server.response.WhiteNameListResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryWhiteNameListTask extends BaseWalletTask<WhiteNameListResponse, WhiteNameListRequest> {
    public static final String LOG_TAG = "QueryWhiteNameListTask";

    public static final String SERVICE_ID = "is.in.whitelist";

    public Context context;

    public QueryWhiteNameListTask(Context context, String str) {
        super(context, str);
        this.context = context;
    }

    /**
     * Returns null when the header is missing or a put fails, so the caller may pass a null data
     * object on to JSONHelper.
     */
    public final JSONObject createDataObject(JSONObject headerObject, WhiteNameListRequest request) {
        JSONObject dataObject = null;
        if (headerObject == null) {
            LogC.errorWithFlagRaw(LOG_TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", headerObject);
                dataObject.put("item", request.getItem());
                dataObject.put("key", request.getKey());
                // A null item, key or value leaves that name out of the object, because
                // JSONObject.put with a null value removes the mapping.
                dataObject.put("value", request.getValue());
            } catch (JSONException unused) {
                LogC.errorWithFlagRaw(LOG_TAG, " createDataStr parse json error JSONException ", false);
            }
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(WhiteNameListRequest request) {
        LogC.infoWithFlag(LOG_TAG, " prepareRequestStr ", false);
        if (request == null) {
            LogC.errorWithFlagRaw(LOG_TAG, " prepareRequestStr, params invalid.", false);
            // A null request gets an empty string instead of an exception.
            return "";
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataObject(JSONHelper.createHeaderObject(request.getSrcTransactionID(), SERVICE_ID, request.getIsNeedServiceTokenAuth()), request), this.context);
    }

    @Override
    public WhiteNameListResponse readErrorResponse(int i) {
        String str = LOG_TAG;
        LogC.infoWithFlag(str, "readErrorResponse errorCode = " + i, false);
        WhiteNameListResponse response = new WhiteNameListResponse();
        // Only the code is set, so result, id and description stay null on the error path.
        response.returnCode = i;
        return response;
    }

    @Override
    public WhiteNameListResponse readSuccessResponse(String str) {
        LogC.infoWithFlag(LOG_TAG, "readSuccessResponse", false);
        WhiteNameListResponse response = new WhiteNameListResponse();
        resolveResponse(response, str);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject) throws JSONException {
        // Any other response type is only logged and left unfilled.
        if (cardServerBaseResponse instanceof WhiteNameListResponse) {
            WhiteNameListResponse response = (WhiteNameListResponse) cardServerBaseResponse;
            try {
                response.setReturnDesc(JSONHelper.optString(jsonObject, "returnDesc"));
                response.setResult(JSONHelper.optString(jsonObject, "result"));
                response.setId(JSONHelper.optString(jsonObject, "id"));
            } catch (JSONException unused) {
                LogC.errorWithFlagRaw(LOG_TAG, " readSuccessResponse makeResponseData JSONException : ", false);
            }
            return;
        }
        LogC.errorWithFlagRaw(LOG_TAG, "response instanceof WhiteNameListResponse is false", false);
    }
}
