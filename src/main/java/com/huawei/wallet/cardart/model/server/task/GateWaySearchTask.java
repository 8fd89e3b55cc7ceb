/*
 * Sends a card-face search to the card server and reads the reply into a SearchCoverResponse.
 * prepareRequestStr has JSONHelper build a header for the path /api/v1/client/searchCardFace, then
 * passes it with the request to buildRequestBody, which adds the request's non-empty fields.
 * readSuccessResponse hands the raw reply text to the inherited resolveResponse, and
 * readErrorResponse builds a response that carries only the given code. parseResponseData turns
 * the reply's JSON arrays into card-face items and search items.
 */
package com.huawei.wallet.cardart.model.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.cardart.model.server.request.SearchCoverRequest;
import com.huawei.wallet.cardart.model.server.response.SearchCoverResponse;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.server.BaseHttpTask;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateWaySearchTask extends BaseHttpTask<SearchCoverResponse, SearchCoverRequest> {
    public static final String TAG = "GateWaySearchTask";

    public GateWaySearchTask(Context context, String str) {
        super(context, str);
    }

    // Joins the items with the separator, dropping the trailing one-character separator.
    public static String joinWithSeparator(List<String> list, String str) {
        // A null list gives null while an empty list gives an empty string, so callers can tell
        // the two apart.
        if (list == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : list) {
            stringBuilder.append(item).append(str);
        }
        String joined = stringBuilder.toString();
        // Each item is followed by the separator, so the last character is the one to cut: for
        // ["A","B"] and "|" the builder holds "A|B|" and the result is "A|B". A null item appears
        // as the text null.
        return StringUtil.isEmpty(joined, true) ? "" : joined.substring(0, joined.length() - 1);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Left empty, so this task reports no events.
     */
    @Override
    public void onReportEvent(String str, String str2, String str3, String str4, String str5, String str6) {
    }

    @Override
    public void parseResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject) {
        // Only a zero returnCode is parsed; any other code leaves both lists null. The cast
        // assumes a SearchCoverResponse, the type readSuccessResponse creates.
        if (cardServerBaseResponse.returnCode == 0) {
            SearchCoverResponse searchCoverResponse = (SearchCoverResponse) cardServerBaseResponse;
            try {
                JSONArray jsonArray;
                // A missing cardFaceInfoList key leaves cardList null rather than empty, so
                // callers can tell an absent array from an empty one.
                if (jsonObject.has("cardFaceInfoList")) {
                    jsonArray = jsonObject.getJSONArray("cardFaceInfoList");
                } else {
                    jsonArray = null;
                }
                int index = 0;
                if (jsonArray != null) {
                    ArrayList<TrafficCardFaceItem> cardFaces = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cardFaceJson = jsonArray.getJSONObject(i);
                        if (cardFaceJson != null) {
                            cardFaces.add(TrafficCardFaceItem.buildItem(cardFaceJson));
                        }
                    }
                    // The list is set only after every element has parsed. A JSONException part
                    // way through discards it and also skips searchItemList, because one catch
                    // covers both blocks.
                    searchCoverResponse.setCardList(cardFaces);
                }
                if (jsonObject.has("searchItemList")) {
                    jsonArray = jsonObject.getJSONArray("searchItemList");
                } else {
                    jsonArray = null;
                }
                if (jsonArray != null) {
                    ArrayList<SearchItem> searchItems = new ArrayList<>();
                    while (index < jsonArray.length()) {
                        JSONObject searchItemJson = jsonArray.getJSONObject(index);
                        if (searchItemJson != null) {
                            String keyWords;
                            // A missing keyWords or type becomes null in the SearchItem instead of
                            // failing the whole list.
                            if (searchItemJson.has("keyWords")) {
                                keyWords = searchItemJson.getString("keyWords");
                            } else {
                                keyWords = null;
                            }
                            String type;
                            if (searchItemJson.has("type")) {
                                type = searchItemJson.getString("type");
                            } else {
                                type = null;
                            }
                            searchItems.add(new SearchItem(keyWords, type));
                        }
                        index++;
                    }
                    searchCoverResponse.setSearchList(searchItems);
                }
            } catch (JSONException e) {
                // The error is logged and swallowed, so the caller gets a response with returnCode
                // 0 whose lists may still be null.
                LogC.info(TAG, "resolveResponse JSONException");
            }
        }
    }

    public final JSONObject buildRequestBody(JSONObject headerObject, SearchCoverRequest searchCoverRequest) {
        // A null header yields null, which prepareRequestStr turns into an empty string.
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject body = null;
        try {
            // body exists before any put, so if a put throws, the partly filled object is returned
            // rather than null.
            body = new JSONObject();
            body.put("header", headerObject);
            if (!StringUtil.isEmpty(searchCoverRequest.getQueryFlag(), true)) {
                body.put("queryFlag", searchCoverRequest.getQueryFlag());
            }
            // service is put without an emptiness check; every other request field is added only
            // when StringUtil.isEmpty(value, true) is false.
            body.put("service", searchCoverRequest.getMainService());
            if (!StringUtil.isEmpty(searchCoverRequest.getText(), true)) {
                body.put("keyWords", searchCoverRequest.getText());
            }
            if (!StringUtil.isEmpty(searchCoverRequest.getType(), true)) {
                body.put("type", searchCoverRequest.getType());
            }
            if (!ListUtils.isEmpty(searchCoverRequest.getGroupProductIdList())) {
                body.put("cardTypeList", joinWithSeparator(searchCoverRequest.getGroupProductIdList(), "|"));
            }
            if (!StringUtil.isEmpty(searchCoverRequest.getCardFaceCategory(), true)) {
                body.put("cardFaceCategory", searchCoverRequest.getCardFaceCategory());
            }
            // The hardware model comes from the device, not the request, and is added only when
            // non-empty.
            if (!TextUtils.isEmpty(PhoneDeviceUtil.getHardwareModel())) {
                body.put("hwModel", PhoneDeviceUtil.getHardwareModel());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
        }
        return body;
    }

    @Override
    public String prepareRequestStr(SearchCoverRequest searchCoverRequest) {
        // A null request returns null, whereas a null body returns an empty string, so callers see
        // two different results.
        if (searchCoverRequest == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr: params invalid", false);
            return null;
        }
        JSONObject requestBody = buildRequestBody(JSONHelper.createHeaderObject(searchCoverRequest.getSrcTransactionID(), "/api/v1/client/searchCardFace", searchCoverRequest.getIsNeedServiceTokenAuth()), searchCoverRequest);
        return requestBody == null ? "" : requestBody.toString();
    }

    @Override
    public SearchCoverResponse readErrorResponse(int i) {
        LogC.info(TAG, "readErrorResponse: returnCode= " + i);
        SearchCoverResponse searchCoverResponse = new SearchCoverResponse();
        searchCoverResponse.setReturnCode(i);
        return searchCoverResponse;
    }

    @Override
    public SearchCoverResponse readSuccessResponse(String str) {
        LogC.info(TAG, "readSuccessResponse");
        SearchCoverResponse searchCoverResponse = new SearchCoverResponse();
        resolveResponse(searchCoverResponse, str);
        return searchCoverResponse;
    }
}
