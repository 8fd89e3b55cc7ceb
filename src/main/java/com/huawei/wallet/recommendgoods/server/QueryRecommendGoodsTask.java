/*
 * Runs the recommended-goods query against the product placement path. prepareRequestStr validates
 * the request and builds a JSON body: a header plus place names, user id, consent flag, and
 * optional scene and append data. On success the raw reply is passed to RecommendGoodsReportUtil
 * for asynchronous logging, and makeResponseData decodes the goodsMatchInfo array into
 * GoodsMatchInfo objects. Error replies produce a response with only the return code set.
 */
package com.huawei.wallet.recommendgoods.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRecommendGoodsTask extends BasePassCardTask<QueryRecommendGoodsResponse, QueryRecommendGoodsRequest> {
    public static final String PRODUCT_PLACEMENT_PATH = "api/v1/client/queryProductPlacement";
    public static final String TAG = "QueryRecommendGoodsTask";

    public QueryRecommendGoodsTask(Context context, String urlString) {
        super(context, urlString);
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
    public String prepareRequestStr(QueryRecommendGoodsRequest request) {
        String str = "";
        if (!isRequestValid(request)) {
            return str;
        }
        JSONObject requestJSONObject = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), PRODUCT_PLACEMENT_PATH, request.getIsNeedServiceTokenAuth()), request);
        if (requestJSONObject != null) {
            return requestJSONObject.toString();
        }
        return str;
    }

    /**
     * Returns null when headerObject is null. The user id always comes from AccountManager, never
     * from the request's own userId field.
     */
    public final JSONObject createDataStr(JSONObject headerObject, QueryRecommendGoodsRequest request) {
        JSONObject jsonObject = null;
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("header", headerObject);
                jsonObject.put("placeNames", new JSONArray(request.getPlaceNames()));
                jsonObject.put("userId", AccountManager.getInstance().getUserId2());
                jsonObject.put("isAllowRecommend", request.isAllowRecommend());
                Gson gson = new Gson();
                if (request.getSceneParas() != null) {
                    // Mutates the caller's SceneParas, so its user id matches the account before
                    // it is serialized.
                    request.getSceneParas().setHwUserId(AccountManager.getInstance().getUserId2());
                    // gson.toJson returns a String, so sceneParas and appendInfo go into the body
                    // as quoted JSON-encoded strings, not as nested objects.
                    jsonObject.put("sceneParas", gson.toJson(request.getSceneParas()));
                }
                if (request.getAppendInfo() != null) {
                    jsonObject.put("appendInfo", gson.toJson(request.getAppendInfo()));
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:", false);
            }
        }
        LogC.debug(TAG, "createDataStr json = " + jsonObject);
        return jsonObject;
    }

    /**
     * Only null is rejected; an empty place list passes.
     */
    public final boolean isRequestValid(QueryRecommendGoodsRequest request) {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "isRequestValid prepareRequestStr: request is null", false);
            return false;
        } else if (request.getPlaceNames() != null) {
            return true;
        } else {
            LogC.errorWithFlagRaw(TAG, "isRequestValid prepareRequestStr: placeNames is empty", false);
            return false;
        }
    }

    /**
     * goodsMatchInfo stays null on this path, unlike makeResponseData, which assigns it.
     */
    @Override
    public QueryRecommendGoodsResponse readErrorResponse(int resultCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse: returnCode= " + resultCode, false);
        QueryRecommendGoodsResponse response = new QueryRecommendGoodsResponse();
        response.setReturnCode(resultCode);
        return response;
    }

    /**
     * Passes the raw reply to the report utility before parsing, so the data is handed on even if
     * parsing later fails.
     */
    @Override
    public QueryRecommendGoodsResponse readSuccessResponse(String responseData) {
        LogC.debug(TAG, "readSuccessResponse :" + responseData);
        LogC.infoWithFlag(TAG, "readSuccessResponse", false);
        RecommendGoodsReportUtil.logServerReturnDataAsync(responseData);
        QueryRecommendGoodsResponse response = new QueryRecommendGoodsResponse();
        resolveResponse(response, responseData);
        return response;
    }

    /**
     * For any other response type this only logs an error. The goodsMatchInfo value is read as a
     * string with optString and decoded by Gson; on malformed JSON the empty list is assigned
     * instead.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject) {
        if (cardServerBaseResponse instanceof QueryRecommendGoodsResponse) {
            QueryRecommendGoodsResponse response = (QueryRecommendGoodsResponse) cardServerBaseResponse;
            LogC.info(TAG, "request data from the server end");
            List<GoodsMatchInfo> goodsMatchInfoList = new ArrayList();
            try {
                goodsMatchInfoList = (List) new Gson().fromJson(jsonObject.optString("goodsMatchInfo"), new TypeToken<List<GoodsMatchInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(TAG, "makeResponseData JsonSyntaxException", false);
            }
            response.setGoodsMatchInfo(goodsMatchInfoList);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "makeResponseData response not instanceof QueryRecommendGoodsResponse", false);
    }
}
