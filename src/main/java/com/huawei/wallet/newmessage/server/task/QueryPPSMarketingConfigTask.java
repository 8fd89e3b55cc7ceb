/*
 * Fetches marketing configuration for a card type and main service from QUERY_PATH, building its
 * request the same way as the new-message query but on the pass-card base task. prepareRequestStr
 * joins a header from JSONHelper.createHeaderObject and the two request fields into one JSON body.
 * readSuccessResponse passes the reply text to the inherited resolveResponse. makeResponseData
 * reads count and turns the result array into PPSMarketingConfigBean objects through parsePPSList.
 * readErrorResponse only logs the code and returns a response carrying it.
 */
package com.huawei.wallet.newmessage.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.newmessage.server.bean.PPSMarketingConfigBean;
import com.huawei.wallet.newmessage.server.request.QueryPPSMarketingConfigRequest;
import com.huawei.wallet.newmessage.server.response.QueryPPSMarketingConfigResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPPSMarketingConfigTask extends
        BasePassCardTask<QueryPPSMarketingConfigResponse, QueryPPSMarketingConfigRequest> {
    public static final String QUERY_PATH = "/api/v1/client/queryPPSMarketingConfig";

    public static final String TAG = "QueryPPSMarketingConfigTask";

    public QueryPPSMarketingConfigTask(Context context, String str) {
        super(context, str);
    }

    /**
     * A null header gives an empty object, so the request body becomes "{}". A JSONException gives
     * null, which prepareRequestStr maps to "". A null mainService or cardType drops that key, as
     * JSONObject.put does with a null value.
     */
    public JSONObject createQueryRequestData(JSONObject jSONObject, QueryPPSMarketingConfigRequest
            queryPPSMarketingConfigRequest) {
        if (jSONObject == null) {
            LogC.j(TAG, "createQueryRequestData headerObject is null", false);
            return new JSONObject();
        }
        JSONObject dataObject;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", jSONObject);
            dataObject.put("mainService", queryPPSMarketingConfigRequest.getMainService());
            dataObject.put("cardType", queryPPSMarketingConfigRequest.getCardType());
            return dataObject;
        } catch (JSONException e) {
            LogC.j(TAG, "createQueryRequestData JSONException.", false);
            return null;
        }
    }

    /**
     * Takes the array key as a parameter; makeResponseData passes "result". Non-object elements
     * and objects Gson cannot map are skipped with a log, so an array of four with one number
     * among them yields at most three beans. A JSONException stops parsing and returns the beans
     * gathered so far, none if getJSONArray failed because the key was missing or not an array.
     */
    public final List<PPSMarketingConfigBean> parsePPSList(JSONObject jSONObject, String str) {
        List<PPSMarketingConfigBean> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = jSONObject.getJSONArray(str);
            int length = jSONArray.length();
            LogC.m(TAG, "getPPSList ppsLength : " + length, false);
            for (int i = 0; i < length; i++) {
                Object item = jSONArray.get(i);
                if (!(item instanceof JSONObject)) {
                    LogC.m(TAG, "getPPSList no instanceof JsonObject", false);
                } else {
                    try {
                        // Each element is turned back into text because this Gson call parses a
                        // JSON string, not an org.json object.
                        arrayList.add(
                                new Gson().fromJson(item.toString(), PPSMarketingConfigBean.class));
                    } catch (JsonSyntaxException e) {
                        LogC.j(TAG, "getPPSList JsonSyntaxException", false);
                    }
                }
            }
        } catch (JSONException e) {
            LogC.j(TAG, "getPPSList JSONException", false);
        }
        return arrayList;
    }

    @Override
    public String prepareRequestStr(
            QueryPPSMarketingConfigRequest queryPPSMarketingConfigRequest) {
        // Returns "" for a null request, so the caller always gets a string.
        if (queryPPSMarketingConfigRequest == null) {
            LogC.j(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject dataObject = createQueryRequestData(
                JSONHelper.createHeaderObject(queryPPSMarketingConfigRequest.getSrcTransactionID(), QUERY_PATH,
                        queryPPSMarketingConfigRequest.getIsNeedServiceTokenAuth()),
                queryPPSMarketingConfigRequest);
        if (dataObject == null) {
            LogC.j(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        return dataObject.toString();
    }

    @Override
    public QueryPPSMarketingConfigResponse readErrorResponse(int i) {
        LogC.j(TAG, "readErrorResponse errorCode is " + i, false);
        QueryPPSMarketingConfigResponse queryPPSMarketingConfigResponse = new
                QueryPPSMarketingConfigResponse();
        queryPPSMarketingConfigResponse.returnCode = i;
        return queryPPSMarketingConfigResponse;
    }

    @Override
    public QueryPPSMarketingConfigResponse readSuccessResponse(String str) {
        QueryPPSMarketingConfigResponse queryPPSMarketingConfigResponse = new
                QueryPPSMarketingConfigResponse();
        resolveResponse(queryPPSMarketingConfigResponse, str);
        return queryPPSMarketingConfigResponse;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject)
            throws JSONException {
        if (cardServerBaseResponse == null) {
            LogC.j(TAG, "makeResponseData query newMessageResponse is null", false);
        } else if (cardServerBaseResponse instanceof QueryPPSMarketingConfigResponse) {
            QueryPPSMarketingConfigResponse queryPPSMarketingConfigResponse =
                    (QueryPPSMarketingConfigResponse) cardServerBaseResponse;
            if (jSONObject == null) {
                LogC.j(TAG, "makeResponseData jsonObject is null", false);
                return;
            }
            if (jSONObject.has("count")) {
                queryPPSMarketingConfigResponse.setCount(jSONObject.getInt("count"));
            } else {
                LogC.m(TAG, "makeResponseData without count", false);
            }
            if (jSONObject.has("result")) {
                queryPPSMarketingConfigResponse.setResult(parsePPSList(jSONObject, "result"));
            } else {
                LogC.m(TAG, "makeResponseData without message result", false);
            }
        } else {
            new QueryPPSMarketingConfigResponse().setReturnCode(
                    cardServerBaseResponse.returnCode);
            LogC.j(TAG,
                    "makeResponseData response is not instanceof query newMessage Response", false);
        }
    }
}
