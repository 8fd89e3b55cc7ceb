/*
 * Fetches the user's subscription list of the requested type. prepareRequestStr builds a header
 * with the command name, buildRequestJson adds the type, and JSONHelper.buildRequestStr produces
 * the request text. Gson converts the userSubscribeList array of a successful reply into
 * UserSubscribeRecordItem objects, with MyTypeToken carrying the generic list type.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.server.card.model.UserSubscribeRecordItem;
import com.huawei.nfc.carrera.server.card.request.QuerySmartAssistantRequest;
import com.huawei.nfc.carrera.server.card.response.QuerySmartAssistantResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySmartAssistantSubscribeTask
        extends HttpConnTask<QuerySmartAssistantResponse, QuerySmartAssistantRequest> {
    public static final String logTag = QuerySmartAssistantSubscribeTask.class.getSimpleName();
    public static final String commandName = "get.subscribe.list";

    public QuerySmartAssistantSubscribeTask(Context mContext, String apiName) {
        super(mContext, apiName);
    }

    /**
     * Returns {header, type}, or null when the header is null or a JSON put fails. The request is
     * read without a null check, which prepareRequestStr provides.
     */
    public final JSONObject buildRequestJson(JSONObject headObject, QuerySmartAssistantRequest request) {
        JSONObject object = null;
        if (headObject == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            // header
            data.put("header", headObject);
            data.put("type", request.getType());
            object = data;
        } catch (JSONException e) {
            LogC.error(logTag, "createDataStr, JSONException error");
        }
        return object;
    }

    @Override
    public String prepareRequestStr(QuerySmartAssistantRequest request) {
        // Only a null request is rejected; the type field is not checked here.
        if (request == null) {
            LogC.log(logTag, "prepareRequestStr, params invalid.");
            return null;
        }

        JSONObject headObject = JSONHelper
                .createHeader(request.getSrcTransactionID(), commandName, request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = buildRequestJson(headObject, request);
        return JSONHelper
                .buildRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    /**
     * Copies the code and the description unchanged, with no remapping.
     */
    @Override
    public QuerySmartAssistantResponse readErrorResponse(int returnCode, String returnDesc) {
        QuerySmartAssistantResponse result = new QuerySmartAssistantResponse();
        result.returnCode = returnCode;
        result.setResultDesc(returnDesc);
        return result;
    }

    @Override
    public QuerySmartAssistantResponse readSuccessResponse(int returnCode, String returnDesc,
            JSONObject jsonObject) {
        QuerySmartAssistantResponse result = new QuerySmartAssistantResponse();
        result.returnCode = returnCode;
        // The return code is stored whatever its value, and the list is parsed for any code when
        // the key is present; the description is not stored here.
        if (jsonObject != null) {
            try {
                if (jsonObject.has("userSubscribeList")) {
                    JSONArray addedSubArray = jsonObject.getJSONArray("userSubscribeList");
                    Gson gson = new Gson();
                    // The JSON array is turned back into text so that Gson can map each element to
                    // a UserSubscribeRecordItem.
                    List<UserSubscribeRecordItem> addedSubList = gson
                            .fromJson(addedSubArray.toString(),
                                    new QuerySmartAssistantSubscribeTask.MyTypeToken().getType());
                    result.setUserSubscribeList(addedSubList);
                }
            } catch (JSONException e1) {
                LogC.error(logTag, "readSuccessResponse, JSONException error ");
            } catch (JsonSyntaxException e2) {
                LogC.error(logTag, "readSuccessResponse, JsonSyntaxException error ");
            }
        } else {
            LogC.log(logTag, "readSuccessResponse, data is null");
        }
        return result;
    }

    /**
     * Subclassing TypeToken records List<UserSubscribeRecordItem> as a generic type that Gson can
     * read at run time. The private constructor still lets the enclosing class create it.
     */
    public static class MyTypeToken extends TypeToken<List<UserSubscribeRecordItem>> {
        private MyTypeToken() {
        }
    }
}
