/*
 * Queries the user's activity cards with the "query.user.activity.card" command, sending only a
 * header, and maps the reply into a QueryTrafficActivityCardResponse. The success path parses the
 * "activityCardData" array through Gson using the shared cardListType token. The error path copies
 * the code and message, remaps one case to 503, and reports to analytics. Unlike the other tasks
 * here, prepareRequestStr writes no info log.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficActivityCardResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTrafficActivityCardTask extends HttpConnTask<QueryTrafficActivityCardResponse, QueryTrafficCardListRequest> {
    public static final String commander = "query.user.activity.card";
    /**
     * The anonymous TypeToken subclass keeps List<ActivityCardInfo> at runtime, which Gson needs
     * because a plain List class would lose its element type to erasure.
     */
    public static TypeToken cardListType = new TypeToken<List<ActivityCardInfo>>() {
    };
    public static final String logTag = "QueryTrafficActivityCardTask";

    public QueryTrafficActivityCardTask(Context context, String accessUrl) {
        super(context, accessUrl);
    }

    @Override
    public String prepareRequestStr(QueryTrafficCardListRequest request) {
        // A null request returns null after an error log.
        if (request == null) {
            LogC.error(logTag, " prepareRequestStr, invalid param");
            return null;
        }
        JSONObject msgHeaderObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "query.user.activity.card", request.getIsNeedServiceTokenAuth());
        JSONObject dataStrObject = createDataStr(msgHeaderObject, request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStrObject, this.mContext);
    }

    @Override
    public QueryTrafficActivityCardResponse readErrorResponse(int error, String message) {
        // Error -4 with a message containing "503" gives code 503, -4 with any other message keeps
        // -4, and every other error keeps its own value.
        QueryTrafficActivityCardResponse getTransCardListResponse = new QueryTrafficActivityCardResponse();
        // a -4 error whose message carries 503 is reported as 503
        if (error == -4 && !TextUtils.isEmpty(message) && message.contains("503")) {
            getTransCardListResponse.returnCode = 503;
        } else {
            getTransCardListResponse.returnCode = error;
        }
        // The message is kept unchanged even when the code is remapped.
        getTransCardListResponse.setResultDesc(message);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, " readErrorResponse, commander= get.trans.card.list errorCode= " + error);
        }
        BaseHianalyticsUtil.reportRequestResponse(" readErrorResponse, commander= get.trans.card.list errorCode= " + error + " errorMessage= " + message);
        return getTransCardListResponse;
    }

    @Override
    public QueryTrafficActivityCardResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        JSONArray jsonArray = null;
        QueryTrafficActivityCardResponse getTransCardListResponse = new QueryTrafficActivityCardResponse();
        getTransCardListResponse.returnCode = returnCode;
        if (returnCode == 0 && dataObject != null) {
            try {
                // The count is read as a long and stored through setUpdateTime.
                if (dataObject.has("activityCardCount")) {
                    getTransCardListResponse.setUpdateTime(dataObject.getLong("activityCardCount"));
                }
                if (dataObject.has("activityCardData")) {
                    jsonArray = dataObject.getJSONArray("activityCardData");
                }
                // The array is written back to text and parsed by Gson into ActivityCardInfo
                // objects, then cast to ArrayList for setActivityCards.
                if (jsonArray != null) {
                    getTransCardListResponse.setActivityCards((ArrayList) new Gson().fromJson(jsonArray.toString(), cardListType.getType()));
                }
                if (dataObject.has("returnDesc")) {
                    getTransCardListResponse.setResultDesc(dataObject.getString("returnDesc"));
                }
            } catch (JSONException | JsonSyntaxException e) {
                LogC.errorWithFlagRaw(logTag, " readResponse exceptoin", false);
                getTransCardListResponse.returnCode = -99;
            }
        }
        return getTransCardListResponse;
    }

    /**
     * The body is only the header, and the request is not read; it returns null when the header is
     * missing or the put throws.
     */
    public final JSONObject createDataStr(JSONObject msgHeaderObject, QueryTrafficCardListRequest request) {
        if (msgHeaderObject == null) {
            LogC.error(logTag, " createDataStr, invalid param");
            return null;
        }
        try {
            JSONObject dataStrObject = new JSONObject();
            dataStrObject.put("header", msgHeaderObject);
            return dataStrObject;
        } catch (JSONException e) {
            LogC.error(logTag, " createDataStr, JSONException");
            return null;
        }
    }
}
