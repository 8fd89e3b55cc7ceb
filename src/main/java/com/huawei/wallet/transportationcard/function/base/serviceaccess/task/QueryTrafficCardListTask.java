/*
 * Builds the encrypted request for the traffic card list command and turns the server reply into a
 * QueryTrafficCardListResponse. prepareRequestStr wraps a JSON header and an optional queryFlag in
 * a body and hands it to JSONHelper, and it logs a separate report message. On success,
 * readSuccessResponse runs ten parse methods in a fixed order over the same data object. Each
 * parser fills one list or count on the shared response and appends its items to one
 * StringBuilder, which is logged once at the end. On error, readErrorResponse builds a response
 * from the code and message only.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.model.EntrustPrepayRecord;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TrafficCutOverCard;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTrafficCardListTask extends HttpConnTask<QueryTrafficCardListResponse, QueryTrafficCardListRequest> {
    public static final String COMMAND_NAME = "get.trans.card.list";
    /**
     * Gson needs these anonymous TypeToken subclasses to keep the generic element type of each
     * list, which erasure would otherwise drop; the parseActivityCards, parseEntrustPrepayRecords
     * and parseCutOverCards parsers pass their getType() to fromJson.
     */
    public static TypeToken ACTIVITY_CARD_LIST_TYPE = new TypeToken<List<ActivityCardInfo>>() {};
    public static TypeToken CUT_OVER_CARD_LIST_TYPE = new TypeToken<List<TrafficCutOverCard>>() {};
    public static final TypeToken<List<EntrustPrepayRecord>> ENTRUST_PREPAY_RECORD_LIST_TYPE = new TypeToken<List<EntrustPrepayRecord>>() {};
    public static final String TAG = QueryTrafficCardListTask.class.getSimpleName();

    public QueryTrafficCardListTask(Context context, String reqUrl) {
        super(context, reqUrl);
    }

    @Override
    public String prepareRequestStr(QueryTrafficCardListRequest mRequestObject) {
        // A null request yields a null request string, and nothing is built or logged apart from
        // the error line.
        if (mRequestObject == null) {
            LogC.e(TAG, " prepareRequestStr, invalid param");
            return null;
        }
        JSONObject dataObj = buildRequestBody(JSONHelper.createHeaderObject(mRequestObject.getSrcTransactionID(), COMMAND_NAME, mRequestObject.getIsNeedServiceTokenAuth()), mRequestObject);
        // The report message is used only for the log line below and is not part of the string
        // sent, which is built from dataObj alone.
        JSONObject reportRequestMessageJson = buildReportMessage(mRequestObject);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.releaseInfo(TAG, " prepareRequestStr, commander= get.trans.card.list reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.prepareRequestStr(mRequestObject.getMerchantID(), mRequestObject.getRsaKeyIndex(), dataObj, this.mContext);
    }

    public final JSONObject buildReportMessage(QueryTrafficCardListRequest mRequestObject) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (!TextUtils.isEmpty(mRequestObject.getQueryFlag())) {
                json.put("queryFlag", mRequestObject.getQueryFlag());
            }
        } catch (JSONException e) {
            LogC.e(TAG, " reportRequestMessage, JSONException");
            // A failed build returns null, so the log line then prints "null" for the report
            // message.
            json = null;
        }
        return json;
    }

    private JSONObject buildRequestBody(JSONObject headerObj, QueryTrafficCardListRequest mRequestObject) {
        // A null header gives a null body, which prepareRequestStr still passes on to JSONHelper
        // unchanged.
        if (headerObj == null) {
            LogC.e(TAG, " createDataStr, invalid param");
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("header", headerObj);
            // queryFlag is written only when it is non-empty, so a null or "" flag leaves the key
            // out of the body entirely.
            if (!TextUtils.isEmpty(mRequestObject.getQueryFlag())) {
                json.put("queryFlag", mRequestObject.getQueryFlag());
            }
        } catch (JSONException e) {
            LogC.e(TAG, " createDataStr, JSONException");
            json = null;
        }
        return json;
    }

    @Override
    public QueryTrafficCardListResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryTrafficCardListResponse response = new QueryTrafficCardListResponse();
        // A -4 failure whose message mentions 503 is reported as 503
        if (errorCode == -4 && !TextUtils.isEmpty(errorMessage) && errorMessage.contains("503")) {
            // For example, errorCode -4 with the message "HTTP 503" gives returnCode 503, while -4
            // with "timeout" stays -4, as does any other code whatever its message says.
            response.returnCode = 503;
        } else {
            response.returnCode = errorCode;
        }
        // The result description keeps the raw message even when the code was remapped to 503.
        response.setResultDesc(errorMessage);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.releaseInfo(TAG, " readErrorResponse, commander= get.trans.card.list errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        // The analytics report is sent on every error, whatever the build type, while the log line
        // above depends on isDebugBuild.
        BaseHianalyticsUtil.reportRequestResponse(" readErrorResponse, commander= get.trans.card.list errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public QueryTrafficCardListResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        StringBuilder builder = new StringBuilder();
        QueryTrafficCardListResponse response = new QueryTrafficCardListResponse();
        response.returnCode = returnCode;
        // With a nonzero code or no data object, the response carries only returnCode, and no list
        // or count is set.
        if (returnCode == 0 && dataObject != null) {
            try {
                // All parsers share one response and builder, and a JSONException or
                // JsonSyntaxException in any of them skips the ones after it. Fields already set
                // by earlier parsers stay on the response even though returnCode becomes -99.
                parseCardList(dataObject, response, builder);
                parseInCloudCards(dataObject, response, builder);
                parseRestoringCards(dataObject, response, builder);
                parseInActivityCards(dataObject, response, builder);
                parseInShareCards(dataObject, response, builder);
                parseResetDeleteCards(dataObject, response, builder);
                parseActivityCards(dataObject, response, builder);
                parseEntrustPrepayRecords(dataObject, response, builder);
                parseDeletedCards(dataObject, response, builder);
                parseCutOverCards(dataObject, response, builder);
                // The description is taken from the data object's own returnDesc key; the
                // returnDesc argument is only used in the log line.
                if (dataObject.has("returnDesc")) {
                    response.setResultDesc(dataObject.getString("returnDesc"));
                    builder.append("returnDesc=");
                    builder.append(response.getResultDesc());
                }
            } catch (JSONException | JsonSyntaxException e) {
                LogC.warn(TAG, " readResponse exceptoin", false);
                response.returnCode = -99;
            }
        }
        // The summary is logged for every outcome, including failures, so after an exception it
        // holds only what earlier parsers appended.
        logSuccessResponse(returnCode, returnDesc, builder);
        return response;
    }

    public final void logSuccessResponse(int returnCode, String returnDesc, StringBuilder builder) {
        String str = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" readSuccessResponse, commander= get.trans.card.list returnCode= ");
        stringBuilder.append(returnCode);
        stringBuilder.append(" returnDesc= ");
        stringBuilder.append(returnDesc);
        stringBuilder.append(" dataObject: ");
        stringBuilder.append(builder.toString());
        LogC.info(str, stringBuilder.toString());
    }

    public final void parseCardList(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException {
        // The card count is copied from the server's "count" and is not checked against how many
        // items "data" actually holds.
        if (dataObject.has("count")) {
            response.setCardCount(dataObject.getLong("count"));
        }
        JSONArray cards = null;
        if (dataObject.has("data")) {
            cards = dataObject.getJSONArray("data");
        }
        // Without a "data" key neither setCards nor setLocalCards is called, so both keep the
        // response's defaults.
        if (cards != null) {
            ArrayList<TrafficCardItem> cardInfos = new ArrayList<>();
            ArrayList<TrafficCardItem> sibCardInfos = new ArrayList<>();
            // The comparison value is read once before the loop and reused for every card.
            String appVersion = ESEInfoManager.getInstance(this.mContext).getAppVersion();
            for (int i = 0; i < cards.length(); i++) {
                JSONObject obj = cards.getJSONObject(i);
                // Entries for which buildFromJson returns null are dropped from both lists and
                // from the log.
                TrafficCardItem tempComponent = TrafficCardItem.buildFromJson(obj);
                if (tempComponent != null) {
                    // cards matching the value read from the local secure element are collected separately
                    if (StringUtil.isEqual(tempComponent.getCplc(), appVersion)) {
                        sibCardInfos.add(tempComponent);
                    }
                    // A matching card is the same object in both lists, so the state 2 set here
                    // also shows on the local-list entry, and any later change to one is visible
                    // through the other.
                    tempComponent.setState(2);
                    cardInfos.add(tempComponent);
                    builder.append("tempComponent=").append(tempComponent.toString());
                }
            }
            response.setCards(cardInfos);
            response.setLocalCards(sibCardInfos);
        }
    }

    /**
     * Same pattern as parseCardList for the "inCloudCount" and "inCloudData" keys, tagging each
     * kept card with state 1 and setting no local list.
     */
    public final void parseInCloudCards(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException {
        if (dataObject.has("inCloudCount")) {
            response.setInCloudCount(dataObject.getLong("inCloudCount"));
        }
        JSONArray cards = null;
        if (dataObject.has("inCloudData")) {
            cards = dataObject.getJSONArray("inCloudData");
        }
        if (cards != null) {
            ArrayList<TrafficCardItem> restoringCards = new ArrayList<>();
            for (int i = 0; i < cards.length(); i++) {
                JSONObject obj = cards.getJSONObject(i);
                TrafficCardItem tempComponent = TrafficCardItem.buildFromJson(obj);
                if (tempComponent != null) {
                    tempComponent.setState(1);
                    restoringCards.add(tempComponent);
                    builder.append("tempComponent=").append(tempComponent.toString());
                }
            }
            response.setInCloudCards(restoringCards);
        }
    }

    /**
     * Reads "inActivityCardCount" and "inActivityCardData" in the same way, tagging each kept card
     * with state 3.
     */
    public final void parseInActivityCards(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException {
        if (dataObject.has("inActivityCardCount")) {
            response.setInActivityCardCount(dataObject.getLong("inActivityCardCount"));
        }
        JSONArray cards = null;
        if (dataObject.has("inActivityCardData")) {
            cards = dataObject.getJSONArray("inActivityCardData");
        }
        if (cards != null) {
            ArrayList<TrafficCardItem> restoringCards = new ArrayList<>();
            for (int i = 0; i < cards.length(); i++) {
                JSONObject obj = cards.getJSONObject(i);
                TrafficCardItem tempComponent = TrafficCardItem.buildFromJson(obj);
                if (tempComponent != null) {
                    tempComponent.setState(3);
                    restoringCards.add(tempComponent);
                    builder.append("tempComponent=").append(tempComponent.toString());
                }
            }
            response.setInActivityCards(restoringCards);
        }
    }

    /**
     * Reads "inShareCardCount" and "inShareCardData" in the same way, tagging each kept card with
     * state 4.
     */
    public final void parseInShareCards(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException {
        if (dataObject.has("inShareCardCount")) {
            response.setInShareCardCount(dataObject.getLong("inShareCardCount"));
        }
        JSONArray cards = null;
        if (dataObject.has("inShareCardData")) {
            cards = dataObject.getJSONArray("inShareCardData");
        }
        if (cards != null) {
            ArrayList<TrafficCardItem> restoringCards = new ArrayList<>();
            for (int i = 0; i < cards.length(); i++) {
                JSONObject obj = cards.getJSONObject(i);
                TrafficCardItem tempComponent = TrafficCardItem.buildFromJson(obj);
                if (tempComponent != null) {
                    tempComponent.setState(4);
                    restoringCards.add(tempComponent);
                    builder.append("tempComponent=").append(tempComponent.toString());
                }
            }
            response.setInShareCards(restoringCards);
        }
    }

    /**
     * Unlike the other card parsers, this one reads no count key from the server. The count comes
     * from the parsed list instead.
     */
    public final void parseResetDeleteCards(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException {
        JSONArray resetDelCardInfos = null;
        if (dataObject.has("resetDeleteCardList")) {
            resetDelCardInfos = dataObject.getJSONArray("resetDeleteCardList");
        }
        if (resetDelCardInfos != null) {
            ArrayList<TrafficCardItem> resetDeleteCards = new ArrayList<>();
            for (int i = 0; i < resetDelCardInfos.length(); i++) {
                JSONObject obj = resetDelCardInfos.getJSONObject(i);
                TrafficCardItem tempComponent = TrafficCardItem.buildFromJson(obj);
                if (tempComponent != null) {
                    tempComponent.setState(5);
                    resetDeleteCards.add(tempComponent);
                    builder.append("tempComponent=").append(tempComponent.toString());
                }
            }
            response.setResetDeleteCards(resetDeleteCards);
            // The count is the number of cards kept, so four entries with one that buildFromJson
            // rejects give a count of 3.
            response.setResetDeleteCardCount(resetDeleteCards.size());
        }
    }

    /**
     * Restoring and deleted cards get no setState call, so their state is whatever buildFromJson
     * produced.
     */
    public final void parseRestoringCards(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException {
        if (dataObject.has("restoringData")) {
            JSONArray restoringCardInfos = dataObject.getJSONArray("restoringData");
            ArrayList<TrafficCardItem> restoringCards = new ArrayList<>();
            for (int i = 0; i < restoringCardInfos.length(); i++) {
                JSONObject obj = restoringCardInfos.getJSONObject(i);
                TrafficCardItem tempComponent = TrafficCardItem.buildFromJson(obj);
                if (tempComponent != null) {
                    restoringCards.add(tempComponent);
                    builder.append("tempComponent=").append(tempComponent.toString());
                }
            }
            response.setRestoringCards(restoringCards);
        }
    }

    public final void parseDeletedCards(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException {
        if (dataObject.has("deletedData")) {
            JSONArray deletedCardInfos = dataObject.getJSONArray("deletedData");
            ArrayList<TrafficCardItem> deletedCards = new ArrayList<>();
            for (int i = 0; i < deletedCardInfos.length(); i++) {
                JSONObject obj = deletedCardInfos.getJSONObject(i);
                TrafficCardItem tempComponent = TrafficCardItem.buildFromJson(obj);
                if (tempComponent != null) {
                    deletedCards.add(tempComponent);
                    builder.append("tempComponent=").append(tempComponent.toString());
                }
            }
            response.setDeletedCards(deletedCards);
        }
    }

    /**
     * The activity, entrust prepay and cut-over parsers convert their JSON array back to a string
     * and deserialize it with Gson. Malformed elements then raise a JsonSyntaxException, which
     * readSuccessResponse handles like a JSONException.
     */
    public final void parseActivityCards(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException, JsonSyntaxException {
        if (dataObject.has("activityCardCount")) {
            response.setActivityCardCount(dataObject.getLong("activityCardCount"));
        }
        JSONArray array = null;
        if (dataObject.has("activityCardData")) {
            array = dataObject.getJSONArray("activityCardData");
        }
        if (array != null) {
            Gson gson = new Gson();
            String json = array.toString();
            // The raw TypeToken yields an unchecked raw ArrayList cast. Gson builds an ArrayList
            // for a List type, so the cast holds for the list itself.
            ArrayList<ActivityCardInfo> list = (ArrayList) gson.fromJson(json, ACTIVITY_CARD_LIST_TYPE.getType());
            builder.append("tempComponent=");
            // The whole array text is logged rather than one entry per item, as the card parsers
            // do.
            builder.append(json);
            response.setActivityCards(list);
        }
    }

    public final void parseEntrustPrepayRecords(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException, JsonSyntaxException {
        JSONArray array = null;
        if (dataObject.has("entrustPrepayRecordList")) {
            array = dataObject.getJSONArray("entrustPrepayRecordList");
        }
        if (array != null) {
            Gson gson = new Gson();
            String json = array.toString();
            ArrayList<EntrustPrepayRecord> list = (ArrayList) gson.fromJson(json, ENTRUST_PREPAY_RECORD_LIST_TYPE.getType());
            response.setPrepayRecords(list);
            builder.append("entrustPrepayRecordList=");
            builder.append(json);
        }
    }

    public final void parseCutOverCards(JSONObject dataObject, QueryTrafficCardListResponse response, StringBuilder builder) throws JSONException, JsonSyntaxException {
        // The cut-over count and list use the keys "incloudCutOverCount" and "incloudCutOverData",
        // which differ in case from "inCloudData" used by parseInCloudCards.
        if (dataObject.has("incloudCutOverCount")) {
            response.setCutOverCardCount(dataObject.getLong("incloudCutOverCount"));
        }
        JSONArray array = null;
        if (dataObject.has("incloudCutOverData")) {
            array = dataObject.getJSONArray("incloudCutOverData");
        }
        if (array != null) {
            Gson gson = new Gson();
            String json = array.toString();
            ArrayList<TrafficCutOverCard> list = (ArrayList) gson.fromJson(json, CUT_OVER_CARD_LIST_TYPE.getType());
            builder.append("cloudCutOver=");
            builder.append(json);
            response.setCutOverCards(list);
        }
    }
}
