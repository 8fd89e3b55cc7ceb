/*
 * Requests the ranking list through service get.ranking.list and reports the outcome to an
 * optional QueryCardStoreForServerCallBack rather than through response fields. The request body
 * carries only the header. On success, readSuccessResponse runs the inherited resolveResponse and
 * then passes the raw response string to onSuccess. On failure, readErrorResponse passes the error
 * code, not remapped, to onFailure. makeResponseData only logs, so the returned
 * QueryCardStoreResponse gains no fields here.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.server.callback.QueryCardStoreForServerCallBack;
import com.huawei.wallet.pass.common.server.request.QueryCardStoreRequest;
import com.huawei.wallet.pass.common.server.response.QueryCardStoreResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardStoreTask extends BaseWalletTask<QueryCardStoreResponse, QueryCardStoreRequest> {
    public static final String RANKING_LIST_SERVICE = "get.ranking.list";
    public static final String TAG = "QueryCardStoreTask";
    /**
     * May be null; both result paths check it before calling it.
     */
    public QueryCardStoreForServerCallBack callBack;

    public QueryCardStoreTask(Context context, String port, QueryCardStoreForServerCallBack callBack) {
        super(context, port);
        this.callBack = callBack;
    }

    public final JSONObject createDataStr(JSONObject headerObject, QueryCardStoreRequest queryListRequest) {
        LogC.m(TAG, " createDataStr ", false);
        // A missing header is only logged; building goes on and the header value is put as it is.
        if (headerObject == null) {
            LogC.j(TAG, " createDataStr, headerObject is null.", false);
        }
        // Only a null request stops the build; none of its fields are read here.
        if (queryListRequest == null) {
            LogC.m(TAG, " createDataStr, queryPassRequest is null.", false);
            return null;
        }
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("header", headerObject);
            return dataJson;
        } catch (JSONException e) {
            LogC.j(TAG, " createDataStr parse json error", false);
            return null;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String prepareRequestStr(QueryCardStoreRequest queryCardStoreRequest) {
        LogC.m(TAG, " prepareRequestStr ", false);
        // Only null is rejected; unlike the add and delete tasks, no fields are checked.
        if (queryCardStoreRequest == null) {
            LogC.j(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        return JSONHelper.prepareRequestStr(queryCardStoreRequest.getMerchantID(), queryCardStoreRequest.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(queryCardStoreRequest.getSrcTransactionID(), "get.ranking.list", queryCardStoreRequest.getIsNeedServiceTokenAuth()), queryCardStoreRequest), this.mContext);
    }

    @Override
    public QueryCardStoreResponse readErrorResponse(int iErrorCode) {
        // Unlike the pass tasks, the code is stored without remapping, so -3 stays -3, and the
        // same value goes to onFailure.
        LogC.m(TAG, "readErrorResponse errorCode = " + iErrorCode, false);
        QueryCardStoreResponse queryPassResponse = new QueryCardStoreResponse();
        queryPassResponse.returnCode = iErrorCode;
        QueryCardStoreForServerCallBack queryCardStoreForServerCallBack = this.callBack;
        if (queryCardStoreForServerCallBack != null) {
            queryCardStoreForServerCallBack.onFailure(iErrorCode);
        }
        return queryPassResponse;
    }

    @Override
    public QueryCardStoreResponse readSuccessResponse(String responseStr) {
        LogC.m(TAG, " readSuccessResponse", false);
        QueryCardStoreResponse queryCardStoreResponse = new QueryCardStoreResponse();
        resolveResponse(queryCardStoreResponse, responseStr);
        // The callback runs after resolveResponse and receives the original string, not the parsed
        // response.
        QueryCardStoreForServerCallBack queryCardStoreForServerCallBack = this.callBack;
        if (queryCardStoreForServerCallBack != null) {
            queryCardStoreForServerCallBack.onSuccess(responseStr);
        }
        return queryCardStoreResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject detailObject) throws JSONException {
        // Adds nothing to the response; results reach callers only through the callback.
        LogC.m(TAG, " makeResponseData", false);
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
