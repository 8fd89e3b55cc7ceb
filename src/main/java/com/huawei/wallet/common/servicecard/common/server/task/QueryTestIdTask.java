/*
 * Sends the A/B test strategy query and reads the assigned strategy id from the reply.
 * prepareRequestStr builds a "get.abtest.strategy" header, createDataStr adds the request's device
 * id and flow id when not blank, and makeResponseData copies returnDesc and strategyId from the
 * result body into a QueryTestIdResponse.
 */
package com.huawei.wallet.common.servicecard.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.common.servicecard.common.server.request.QueryTestIdRequest;
import com.huawei.wallet.common.servicecard.common.server.response.QueryTestIdResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTestIdTask extends BaseWalletTask<QueryTestIdResponse, QueryTestIdRequest> {
    public static final String TAG = QueryTestIdTask.class.getName();
    public Context context;

    public QueryTestIdTask(Context context, String logFlag) {
        super(context, logFlag);
        this.context = context;
    }

    /**
     * Returns null only when the header is missing; a JSON error returns the partially built
     * object, header included. Blank device or flow ids are omitted.
     */
    public final JSONObject createDataStr(JSONObject headerObject, QueryTestIdRequest request) {
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject internalData = null;
        try {
            internalData = new JSONObject();
            internalData.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getDeviceId(), true)) {
                internalData.put("deviceId", request.getDeviceId());
            }
            if (!StringUtil.isEmpty(request.getFlowId(), true)) {
                internalData.put("flowId", request.getFlowId());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
        }
        return internalData;
    }

    @Override
    public String prepareRequestStr(QueryTestIdRequest request) {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        // Service-token auth follows the request's own flag.
        JSONObject contentObject = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "get.abtest.strategy", request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), contentObject, mContext);
    }

    @Override
    public QueryTestIdResponse readErrorResponse(int httpCode) {
        LogC.errorWithFlagRaw(TAG, "readErrorResponse errorcode is " + httpCode, false);
        QueryTestIdResponse response = new QueryTestIdResponse();
        response.returnCode = httpCode;
        if (-2 == httpCode) {
            response.returnCode = -2;
        } else if (-1 == httpCode) {
            response.returnCode = -1;
        } else if (-3 == httpCode) {
            response.returnCode = 1;
        }
        LogC.errorWithFlagRaw(TAG, ",returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public QueryTestIdResponse readSuccessResponse(String resultContent) {
        LogC.infoWithFlag(TAG, "readSuccessResponse  ", false);
        QueryTestIdResponse response = new QueryTestIdResponse();
        resolveResponse(response, resultContent);
        return response;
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
    public void makeResponseData(CardServerBaseResponse response, JSONObject resultBodyObject) throws JSONException {
        if (response instanceof QueryTestIdResponse) {
            QueryTestIdResponse queryTestIdResponse = (QueryTestIdResponse) response;
            if (resultBodyObject.has("returnDesc")) {
                queryTestIdResponse.setReturnDesc(JSONHelper.optString(resultBodyObject, "returnDesc"));
            }
            // Without a strategyId key the response keeps its default id, and no error is logged.
            if (resultBodyObject.has("strategyId")) {
                queryTestIdResponse.setStrategyId(JSONHelper.optString(resultBodyObject, "strategyId"));
                return;
            }
            return;
        }
        LogC.errorWithFlagRaw(TAG, "response is not instanceof QueryTestIdResponse ", false);
    }
}
