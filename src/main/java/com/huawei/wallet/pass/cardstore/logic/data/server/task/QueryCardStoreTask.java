/*
 * Builds the card store query and turns the server's answer into a QueryCardStoreResponse plus a
 * callback. prepareRequestStr creates a header for the "get.ranking.list" command and wraps it
 * under "header" in a body object. JSONHelper then produces the final string from that body, the
 * request's merchant ID and its RSA key index. The base task calls readSuccessResponse or
 * readErrorResponse, and each of these also forwards the outcome to the optional callback passed
 * to the constructor.
 */
package com.huawei.wallet.pass.cardstore.logic.data.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.cardstore.logic.data.server.callback.QueryCardStoreForServerCallBack;
import com.huawei.wallet.pass.cardstore.logic.data.server.request.QueryCardStoreRequest;
import com.huawei.wallet.pass.cardstore.logic.data.server.response.QueryCardStoreResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardStoreTask extends BaseWalletTask<QueryCardStoreResponse, QueryCardStoreRequest> {

    /**
     * May be null; both result paths check for null before calling it.
     */
    private QueryCardStoreForServerCallBack callback;


    public QueryCardStoreTask(Context context, String tempMark, QueryCardStoreForServerCallBack callback) {
        super(context, tempMark);
        this.callback = callback;

    }

    @Override
    protected String prepareRequestStr(QueryCardStoreRequest queryCardStoreRequest) {
        LogC.i("QueryCardStoreTask", " prepareRequestStr ", false);
        // A null request produces a null request string instead of an exception.
        if (null == queryCardStoreRequest) {
            LogC.e("QueryCardStoreTask", " prepareRequestStr, params invalid.", false);
            return null;
        }

        JSONObject headerObj = JSONHelper.createHeaderStr(queryCardStoreRequest.getSrcTransactionID(), "get.ranking.list", queryCardStoreRequest.getIsNeedServiceTokenAuth());

        JSONObject dataObject = createRequestData(headerObj, queryCardStoreRequest);


        return JSONHelper.createRequestStr(queryCardStoreRequest.getMerchantID(), queryCardStoreRequest.getRsaKeyIndex(), dataObject, mContext);
    }

    private JSONObject createRequestData(JSONObject headerObject, QueryCardStoreRequest queryCardStoreRequest) {
        LogC.i("QueryCardStoreTask", " createDataStr ", false);
        // A null header is only logged and building carries on. Because org.json's put with a null
        // value stores no mapping, the body then has no "header" key and stays empty.
        if (headerObject == null) {
            LogC.e("QueryCardStoreTask", " createDataStr, headerObject is null.", false);
        }
        if (null == queryCardStoreRequest) {
            LogC.i("QueryCardStoreTask", " createDataStr, queryPassRequest is null.", false);
            return null;
        }
        JSONObject bodyObject = null;
        try {
            bodyObject = new JSONObject();
            bodyObject.put("header", headerObject);
        } catch (JSONException e) {
            LogC.e("QueryCardStoreTask", " createDataStr parse json error", false);
        }

        return bodyObject;
    }

    @Override
    protected QueryCardStoreResponse readErrorResponse(int errorCode) {
        LogC.i("QueryCardStoreTask", "readErrorResponse errorCode = " + errorCode, false);
        // The returned response holds only the error code, and the callback receives that same
        // code.
        QueryCardStoreResponse response = new QueryCardStoreResponse();
        response.returnCode = errorCode;
        if (null != callback) {
            callback.queryServerFail(errorCode);
        }
        return response;
    }

    @Override
    protected QueryCardStoreResponse readSuccessResponse(String responseStr) {
        LogC.i("QueryCardStoreTask", " readSuccessResponse", false);
        QueryCardStoreResponse response = new QueryCardStoreResponse();

        // The callback receives the raw response string, not the resolved response object.
        resolveResponse(response, responseStr);
        if (null != callback) {
            callback.queryServerSuccess(responseStr);
        }
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject body) throws JSONException {
        LogC.i("QueryCardStoreTask", " makeResponseData", false);
    }

    @Override
    public String getTag() {
        return "QueryCardStoreTask";
    }


    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
