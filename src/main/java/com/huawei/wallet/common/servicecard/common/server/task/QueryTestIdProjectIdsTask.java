/*
 * Sends the A/B test project-id query and turns its reply into strategy entries. prepareRequestStr
 * builds a "get.abtest.projectIds" header and createDataStr wraps it with the request's test id as
 * "projectGroup". makeResponseData takes the "cfgValue" array from the result body and
 * parseStrategyList maps each object in it to a Strategy holding two strings. Error HTTP codes are
 * mapped by readErrorResponse into the response's returnCode.
 */
package com.huawei.wallet.common.servicecard.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.common.servicecard.common.model.Strategy;
import com.huawei.wallet.common.servicecard.common.server.request.QueryTestIdProjectIdsRequest;
import com.huawei.wallet.common.servicecard.common.server.response.QueryTestIdProjectIdsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTestIdProjectIdsTask extends BaseWalletTask<QueryTestIdProjectIdsResponse, QueryTestIdProjectIdsRequest> {
    /**
     * Uses the fully qualified class name, so log tags from this task include the package path.
     */
    public static final String TAG = QueryTestIdProjectIdsTask.class.getName();
    public Context context;

    public QueryTestIdProjectIdsTask(Context context, String logFlag) {
        super(context, logFlag);
        this.context = context;
    }

    /**
     * Returns null only for a missing header; on a JSON error the partly built object is returned.
     * A blank test id is left out.
     */
    public final JSONObject createDataStr(JSONObject headerObject, QueryTestIdProjectIdsRequest request) {
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject internalData = null;
        try {
            internalData = new JSONObject();
            internalData.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getTestId(), true)) {
                internalData.put("projectGroup", request.getTestId());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
        }
        return internalData;
    }

    @Override
    public String prepareRequestStr(QueryTestIdProjectIdsRequest request) {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        // Always sends the "get.abtest.projectIds" command, with service-token auth taken from the
        // request.
        JSONObject contentObject = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "get.abtest.projectIds", request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), contentObject, mContext);
    }

    @Override
    public QueryTestIdProjectIdsResponse readErrorResponse(int httpCode) {
        LogC.errorWithFlagRaw(TAG, "readErrorResponse errorcode is " + httpCode, false);
        QueryTestIdProjectIdsResponse response = new QueryTestIdProjectIdsResponse();
        response.returnCode = httpCode;
        if (-1 == httpCode) {
            response.returnCode = -1;
        } else if (-3 == httpCode) {
            response.returnCode = 1;
        } else if (-2 == httpCode) {
            response.returnCode = -2;
        }
        LogC.errorWithFlagRaw(TAG, ",returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public QueryTestIdProjectIdsResponse readSuccessResponse(String resultContent) {
        LogC.infoWithFlag(TAG, "readSuccessResponse  ", false);
        QueryTestIdProjectIdsResponse response = new QueryTestIdProjectIdsResponse();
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
        if (response != null) {
            QueryTestIdProjectIdsResponse queryTestIdProjectIdsResponse = (QueryTestIdProjectIdsResponse) response;
            if (resultBodyObject.has("returnDesc")) {
                queryTestIdProjectIdsResponse.setReturnDesc(JSONHelper.optString(resultBodyObject, "returnDesc"));
            }
            JSONArray jsonArray = null;
            if (resultBodyObject.has("cfgValue")) {
                jsonArray = resultBodyObject.getJSONArray("cfgValue");
            }
            if (jsonArray == null) {
                LogC.errorWithFlagRaw(TAG, "QueryTestIdProjectIdsResponse,jsonArray == null ", false);
                return;
            } else {
                parseStrategyList(queryTestIdProjectIdsResponse, jsonArray);
                return;
            }
        }
        LogC.errorWithFlagRaw(TAG, "response is null", false);
    }

    /**
     * Strategies keep array order; the list is set even when empty, e.g. for an empty "cfgValue"
     * array.
     */
    public final void parseStrategyList(QueryTestIdProjectIdsResponse queryTestIdProjectIdsResponse, JSONArray jsonArray) throws JSONException {
        int lenTemp = jsonArray.length();
        List<Strategy> strategies = new ArrayList();
        for (int i = 0; i < lenTemp; i++) {
            // optJSONObject yields null for an entry that is not an object, and the loop stops
            // there, keeping only strategies parsed before it.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                LogC.errorWithFlagRaw(TAG, "QueryTestIdProjectIdsResponse,jsonObject == null ", false);
                break;
            }
            Strategy strategy = new Strategy();
            strategy.setStrategy(JSONHelper.optString(jsonObject, "strategy"));
            strategy.setProjectIds(JSONHelper.optString(jsonObject, "projectIds"));
            strategies.add(strategy);
        }
        queryTestIdProjectIdsResponse.setStrategies(strategies);
    }
}
