/*
 * Builds and parses the get.trans.card.list server call, whose reply carries traffic cards split
 * into several categories. prepareRequestStr wraps a JSON header and an optional queryFlag into a
 * data object and passes it with the merchant id and RSA key index to JSONHelper.createRequestStr.
 * readErrorResponse copies the error code and message, turning a -4 whose message mentions 503
 * into 503. On a zero code, readSuccessResponse runs six category parsers in a fixed order over
 * the same body. Each parser fills its own list and count on one QueryTrafficCardListResponse and
 * appends to one shared StringBuilder, which is logged at the end.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.request.QueryTrafficCardListRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTrafficCardListResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTrafficCardListTask
        extends HttpConnTask<QueryTrafficCardListResponse, QueryTrafficCardListRequest> {
    /**
     * Same command name as the literal written into the header and log lines below. The methods
     * use the literal, so changing this constant alone does not change the request.
     */
    public static final String HEAD_COMMANDER = "get.trans.card.list";
    private static final String TAG = QueryTrafficCardListTask.class.getSimpleName();
    /**
     * Gson type token for List<ActivityCardInfo>, kept static so parseActivityCards can
     * deserialize the activityCardData array without rebuilding the generic type on each call.
     */
    private static TypeToken ACTIVITY_CARD_LIST_TYPE = new TypeToken<List<ActivityCardInfo>>() {
    };

    public QueryTrafficCardListTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    public String prepareRequestStr(QueryTrafficCardListRequest paramQueryTrafficCardListRequest) {
        // Only a null request is rejected here; an empty queryFlag is simply left out of the body.
        if (paramQueryTrafficCardListRequest == null) {
            LogC.e(TAG, " prepareRequestStr, invalid param");
            return null;
        }
        JSONObject localJSONObject1 = buildDataStr(JSONHelper.createHeaderStr(paramQueryTrafficCardListRequest.getSrcTransactionID(), "get.trans.card.list", paramQueryTrafficCardListRequest.getIsNeedServiceTokenAuth()), paramQueryTrafficCardListRequest);

        // The report object repeats only queryFlag and is used solely for the log line; it never
        // reaches the request string.
        JSONObject reportRequestMessageJson = buildReportRequestMessage(paramQueryTrafficCardListRequest);
        if (!isDebugBuild()) {
            LogC.i(TAG, " prepareRequestStr, commander= get.trans.card.list reportRequestMessageJson= " + reportRequestMessageJson);
        }

        return JSONHelper.createRequestStr(paramQueryTrafficCardListRequest.getMerchantID(), paramQueryTrafficCardListRequest.getRsaKeyIndex(), localJSONObject1, this.mContext);
    }

    private JSONObject buildReportRequestMessage(QueryTrafficCardListRequest paramQueryTrafficCardListRequest) {
        JSONObject localJSONObject;
        try {
            localJSONObject = new JSONObject();
            if (!TextUtils.isEmpty(paramQueryTrafficCardListRequest.getQueryFlag())) {
                localJSONObject.put("queryFlag", paramQueryTrafficCardListRequest.getQueryFlag());
            }
        } catch (JSONException localJSONException) {
            LogC.e(TAG, " reportRequestMessage, JSONException");
            localJSONObject = null;
        }
        return localJSONObject;
    }

    private JSONObject buildDataStr(JSONObject paramJSONObject, QueryTrafficCardListRequest paramQueryTrafficCardListRequest) {
        if (paramJSONObject == null) {
            LogC.e(TAG, " createDataStr, invalid param");
            return null;
        }
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put("header", paramJSONObject);
            if (!TextUtils.isEmpty(paramQueryTrafficCardListRequest.getQueryFlag())) {
                localJSONObject.put("queryFlag", paramQueryTrafficCardListRequest.getQueryFlag());
            }
        } catch (JSONException localJSONException) {
            LogC.e(TAG, " createDataStr, JSONException");
            return null;
        }
        return localJSONObject;
    }

    @Override
    public QueryTrafficCardListResponse readErrorResponse(int paramInt, String paramString) {
        QueryTrafficCardListResponse localQueryTrafficCardListResponse = new QueryTrafficCardListResponse();
        // Matches the substring anywhere in the message and only for code -4. For example, -4 with
        // message HTTP 503 gives returnCode 503, -4 with timeout stays -4, and -3 with 503 stays
        // -3. The log and analytics lines still print the original code.
        if ((paramInt == -4) && (!TextUtils.isEmpty(paramString)) && (paramString.contains("503"))) {
            localQueryTrafficCardListResponse.returnCode = 503;
        } else {
            localQueryTrafficCardListResponse.returnCode = paramInt;
        }
        localQueryTrafficCardListResponse.setResultDesc(paramString);
        if (!isDebugBuild()) {
            LogC.i(TAG, " readErrorResponse, commander= get.trans.card.list errorCode= " + paramInt + " errorMessage= " + paramString);
        }
        BaseHianalyticsUtil.reportRequestAndResponseMessage(" readErrorResponse, commander= get.trans.card.list errorCode= " + paramInt + " errorMessage= " + paramString);

        return localQueryTrafficCardListResponse;
    }

    /**
     * Unlike readErrorResponse, the description is not taken from the paramString argument. It is
     * set only if the body carries returnDesc, so a success reply without that key leaves
     * resultDesc unset.
     */
    @Override
    public QueryTrafficCardListResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject) {
        StringBuilder localStringBuilder = new StringBuilder();
        QueryTrafficCardListResponse localQueryTrafficCardListResponse = new QueryTrafficCardListResponse();
        localQueryTrafficCardListResponse.returnCode = paramInt;
        // A non-zero code or a null body skips parsing, leaving every list and count unset while
        // returnCode keeps the argument.
        if ((paramInt == 0) && (paramJSONObject != null)) {
            try {
                // The parsers run in sequence and any JSONException stops the rest. If cloud cards
                // fail to parse, other-device cards stay filled, while free, share, refund and
                // activity cards and returnDesc stay unset, and returnCode becomes -99.
                parseOtherDeviceCards(paramJSONObject, localQueryTrafficCardListResponse, localStringBuilder);

                parseCloudCards(paramJSONObject, localQueryTrafficCardListResponse, localStringBuilder);

                parseFreeCards(paramJSONObject, localQueryTrafficCardListResponse, localStringBuilder);

                parseShareCards(paramJSONObject, localQueryTrafficCardListResponse, localStringBuilder);

                parseApplyRefundCards(paramJSONObject, localQueryTrafficCardListResponse, localStringBuilder);

                parseActivityCards(paramJSONObject, localQueryTrafficCardListResponse, localStringBuilder);

                if (paramJSONObject.has("returnDesc")) {
                    localQueryTrafficCardListResponse.setResultDesc(paramJSONObject.getString("returnDesc"));
                    localStringBuilder.append("returnDesc=").append(localQueryTrafficCardListResponse.getResultDesc());
                }
            } catch (JSONException localJSONException) {
                LogC.e(TAG, " readResponse exceptoin", false);
                localQueryTrafficCardListResponse.returnCode = -99;
            }
        }
        // Logged with the original code argument, so a -99 from a parse failure does not show
        // here.
        logSuccessResponse(paramInt, paramString, localStringBuilder);

        return localQueryTrafficCardListResponse;
    }

    /**
     * Reads count and the data array. The count is taken from the server as is and need not match
     * the number of items kept.
     */
    private void parseOtherDeviceCards(JSONObject paramJSONObject, QueryTrafficCardListResponse paramQueryTrafficCardListResponse, StringBuilder paramStringBuilder)
            throws JSONException {
        if (paramJSONObject.has("count")) {
            paramQueryTrafficCardListResponse.setOtherDeviceCardCount(paramJSONObject.getLong("count"));
        }

        JSONArray localJSONArray = null;
        // getJSONArray throws rather than returning null, so the array is null only when the key
        // is absent. A value that is not an array ends parsing with -99.
        if (paramJSONObject.has("data")) {
            localJSONArray = paramJSONObject.getJSONArray("data");
        }
        if (localJSONArray != null) {
            ArrayList<TrafficCardItem> localArrayList = new ArrayList<>();
            for (int i = 0; i < localJSONArray.length(); i++) {
                // Items for which TrafficCardItem.buildFromJson returns null are dropped. Kept
                // items get flag 2, distinguishing them from the flags 1, 3, 4 and 5 set by the
                // sibling parsers.
                TrafficCardItem localTrafficCardItem = TrafficCardItem.buildFromJson(localJSONArray.getJSONObject(i));
                if (localTrafficCardItem != null) {
                    localTrafficCardItem.setFlag(2);

                    localArrayList.add(localTrafficCardItem);
                    // Each kept item is appended to the shared log text with no separator, so the
                    // log holds all categories back to back.
                    paramStringBuilder.append("tempComponent=").append(localTrafficCardItem.toString());
                }
            }
            paramQueryTrafficCardListResponse.setOtherDeviceCards(localArrayList);
        }
    }

    /**
     * Same pattern as parseOtherDeviceCards over inCloudCount and inCloudData, tagging items with
     * flag 1.
     */
    private void parseCloudCards(JSONObject paramJSONObject, QueryTrafficCardListResponse paramQueryTrafficCardListResponse, StringBuilder paramStringBuilder)
            throws JSONException {
        if (paramJSONObject.has("inCloudCount")) {
            paramQueryTrafficCardListResponse.setCloudCardCount(paramJSONObject.getLong("inCloudCount"));
        }

        JSONArray localJSONArray = null;
        if (paramJSONObject.has("inCloudData")) {
            localJSONArray = paramJSONObject.getJSONArray("inCloudData");
        }
        if (localJSONArray != null) {
            ArrayList<TrafficCardItem> localArrayList = new ArrayList<>();
            for (int i = 0; i < localJSONArray.length(); i++) {
                TrafficCardItem localTrafficCardItem = TrafficCardItem.buildFromJson(localJSONArray.getJSONObject(i));
                if (localTrafficCardItem != null) {
                    localTrafficCardItem.setFlag(1);

                    localArrayList.add(localTrafficCardItem);
                    paramStringBuilder.append("tempComponent=").append(localTrafficCardItem.toString());
                }
            }
            paramQueryTrafficCardListResponse.setCloudCards(localArrayList);
        }
    }

    /**
     * Reads inActivityCardCount and inActivityCardData into the free-card fields, tagging items
     * with flag 3. These keys are separate from activityCardData, which parseActivityCards
     * handles.
     */
    private void parseFreeCards(JSONObject paramJSONObject, QueryTrafficCardListResponse paramQueryTrafficCardListResponse, StringBuilder paramStringBuilder)
            throws JSONException {
        if (paramJSONObject.has("inActivityCardCount")) {
            paramQueryTrafficCardListResponse.setFreeCardCount(paramJSONObject.getLong("inActivityCardCount"));
        }

        JSONArray localJSONArray = null;
        if (paramJSONObject.has("inActivityCardData")) {
            localJSONArray = paramJSONObject.getJSONArray("inActivityCardData");
        }
        if (localJSONArray != null) {
            ArrayList<TrafficCardItem> localArrayList = new ArrayList<>();
            for (int i = 0; i < localJSONArray.length(); i++) {
                TrafficCardItem localTrafficCardItem = TrafficCardItem.buildFromJson(localJSONArray.getJSONObject(i));
                if (localTrafficCardItem != null) {
                    localTrafficCardItem.setFlag(3);

                    localArrayList.add(localTrafficCardItem);
                    paramStringBuilder.append("tempComponent=").append(localTrafficCardItem.toString());
                }
            }
            paramQueryTrafficCardListResponse.setFreeCards(localArrayList);
        }
    }

    /**
     * Reads inShareCardCount and inShareCardData, tagging items with flag 4 and storing them
     * through setShareCardData.
     */
    private void parseShareCards(JSONObject paramJSONObject, QueryTrafficCardListResponse paramQueryTrafficCardListResponse, StringBuilder paramStringBuilder)
            throws JSONException {
        if (paramJSONObject.has("inShareCardCount")) {
            paramQueryTrafficCardListResponse.setShareCardCount(paramJSONObject.getLong("inShareCardCount"));
        }

        JSONArray localJSONArray = null;
        if (paramJSONObject.has("inShareCardData")) {
            localJSONArray = paramJSONObject.getJSONArray("inShareCardData");
        }
        if (localJSONArray != null) {
            ArrayList<TrafficCardItem> localArrayList = new ArrayList<>();
            for (int i = 0; i < localJSONArray.length(); i++) {
                TrafficCardItem localTrafficCardItem = TrafficCardItem.buildFromJson(localJSONArray.getJSONObject(i));
                if (localTrafficCardItem != null) {
                    localTrafficCardItem.setFlag(4);

                    localArrayList.add(localTrafficCardItem);
                    paramStringBuilder.append("tempComponent=").append(localTrafficCardItem.toString());
                }
            }
            paramQueryTrafficCardListResponse.setShareCardData(localArrayList);
        }
    }

    /**
     * Unlike the other parsers there is no server count: the count is the number of items kept. A
     * resetDeleteCardList of 4 entries with one unparsable gives 3 items and count 3, each tagged
     * with flag 5. An absent key leaves both list and count unset.
     */
    private void parseApplyRefundCards(JSONObject paramJSONObject, QueryTrafficCardListResponse paramQueryTrafficCardListResponse, StringBuilder paramStringBuilder)
            throws JSONException {
        JSONArray localJSONArray = null;
        if (paramJSONObject.has("resetDeleteCardList")) {
            localJSONArray = paramJSONObject.getJSONArray("resetDeleteCardList");
        }
        if (localJSONArray != null) {
            ArrayList<TrafficCardItem> localArrayList = new ArrayList<>();
            for (int i = 0; i < localJSONArray.length(); i++) {
                TrafficCardItem localTrafficCardItem = TrafficCardItem.buildFromJson(localJSONArray.getJSONObject(i));
                if (localTrafficCardItem != null) {
                    localTrafficCardItem.setFlag(5);

                    localArrayList.add(localTrafficCardItem);
                    paramStringBuilder.append("tempComponent=").append(localTrafficCardItem.toString());
                }
            }
            paramQueryTrafficCardListResponse.setApplyRefundCardDatas(localArrayList);
            paramQueryTrafficCardListResponse.setApplyRefundCardCount(localArrayList.size());
        }
    }

    /**
     * Activity cards are not built per item with TrafficCardItem. The whole array is turned back
     * into text and deserialized by Gson into ActivityCardInfo objects, so entries get no flag and
     * pass no null filter. The raw array text goes into the log.
     */
    private void parseActivityCards(JSONObject paramJSONObject, QueryTrafficCardListResponse paramQueryTrafficCardListResponse, StringBuilder paramStringBuilder)
            throws JSONException {
        if (paramJSONObject.has("activityCardCount")) {
            paramQueryTrafficCardListResponse.setActivityCardCount(paramJSONObject.getLong("activityCardCount"));
        }

        JSONArray localJSONArray = null;
        if (paramJSONObject.has("activityCardData")) {
            localJSONArray = paramJSONObject.getJSONArray("activityCardData");
        }
        if (localJSONArray != null) {
            Gson localGson = new Gson();
            String str = localJSONArray.toString();
            // The raw ArrayList cast relies on Gson building an ArrayList for a List type.
            ArrayList localArrayList = (ArrayList) localGson.fromJson(str, ACTIVITY_CARD_LIST_TYPE.getType());

            paramStringBuilder.append("tempComponent=").append(str);
            paramQueryTrafficCardListResponse.setActivityCardData(localArrayList);
        }
    }

    /**
     * Logs the paramString argument as returnDesc, not the returnDesc read from the body, and only
     * when isDebugBuild() returns false.
     */
    private void logSuccessResponse(int paramInt, String paramString, StringBuilder paramStringBuilder) {
        if (!isDebugBuild())
            LogC.i(TAG, " readSuccessResponse, commander= get.trans.card.list returnCode= " + paramInt + " returnDesc= " + paramString + " dataObject: " + paramStringBuilder.toString());
    }
}
