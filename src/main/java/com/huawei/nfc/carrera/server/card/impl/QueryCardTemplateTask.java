/*
 * Requests a card template by event name with the "get.hiboard.card.template" command and turns
 * the reply into a QueryCardTemplateResponse. prepareRequestStr creates the header and passes
 * createDataStr's body to JSONHelper.prepareRequestStr. readSuccessResponse reads
 * "cardTemplateRecord", copies its plain fields, and then parses the "templateContent" string
 * again as JSON to build a list of CardTemplateItem entries from its "fields" array.
 * readErrorResponse only records the code and description.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.model.CardTemplateItem;
import com.huawei.nfc.carrera.server.card.request.QueryCardTemplateRequest;
import com.huawei.nfc.carrera.server.card.response.QueryCardTemplateResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardTemplateTask extends HttpConnTask<QueryCardTemplateResponse, QueryCardTemplateRequest> {
    public static final String TAG = "QueryCardTemplateTask";
    public static final String COMMANDER = "get.hiboard.card.template";

    public QueryCardTemplateTask(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    /**
     * Body is the header plus "eventName"; null comes back when the header is null or the put
     * throws.
     */
    public final JSONObject createDataStr(JSONObject headObj, QueryCardTemplateRequest request) {
        if (headObj == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("header", headObj);
            object.put("eventName", request.getEventName());
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, JSONException error");
            object = null;
        }
        return object;
    }

    @Override
    public String prepareRequestStr(QueryCardTemplateRequest request) {
        // A null request returns null before any header is built; the event name itself is not
        // checked.
        if (request == null) {
            LogC.info(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMANDER, request.getIsNeedServiceTokenAuth());
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(headerObject, request), this.mContext);
    }

    @Override
    public QueryCardTemplateResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject dataObject) {
        QueryCardTemplateResponse response = new QueryCardTemplateResponse();
        response.returnCode = returnCode;
        JSONArray fieldsArray;
        if (dataObject != null) {
            try {
                JSONObject cardTemplateRecord;
                // A reply without "cardTemplateRecord" leaves the response with only the return
                // code, and the code is not changed.
                if (dataObject.has("cardTemplateRecord")) {
                    cardTemplateRecord = dataObject.getJSONObject("cardTemplateRecord");
                } else {
                    cardTemplateRecord = null;
                }
                if (cardTemplateRecord != null) {
                    if (cardTemplateRecord.has("eventName")) {
                        response.setEventName(cardTemplateRecord.getString("eventName"));
                    }
                    if (cardTemplateRecord.has("cardName")) {
                        response.setCardName(cardTemplateRecord.getString("cardName"));
                    }
                    // Starts empty so that a record without "templateContent" skips the field
                    // parsing below.
                    String templateContent = "";
                    if (cardTemplateRecord.has("templateContent")) {
                        templateContent = cardTemplateRecord.getString("templateContent");
                        response.setTemplateContent(templateContent);
                    }
                    if (cardTemplateRecord.has("status")) {
                        response.setStatus(cardTemplateRecord.getInt("status"));
                    }
                    // templateContent holds JSON text, so it is parsed a second time. Example:
                    // "{\"fields\":[{\"key\":\"k\",\"name\":\"n\",\"value\":\"v\"}]}" yields one
                    // item with key k, name n and value v.
                    if (!StringUtil.isEmpty(templateContent, true)) {
                        fieldsArray = new JSONObject(templateContent).getJSONArray("fields");
                        List<CardTemplateItem> list = new ArrayList<>();
                        for (int i = 0; i < fieldsArray.length(); i++) {
                            CardTemplateItem item = new CardTemplateItem();
                            // Each element is read with getString and parsed again, so an element
                            // written as a JSON string and one written as a nested object both
                            // work.
                            JSONObject object = new JSONObject(fieldsArray.getString(i));
                            // A field missing "key", "name" or "value" throws. The catch below
                            // then leaves the list unset, but the event name, card name, content
                            // and status already set stay on the response.
                            item.setKey(object.getString("key"));
                            item.setName(object.getString("name"));
                            item.setValue(object.getString("value"));
                            list.add(item);
                        }
                        // The list is set only when every field parsed, and it is set even when
                        // "fields" is empty.
                        response.setList(list);
                    }
                } else {
                    LogC.info(TAG, "readSuccessResponse cardTemplateRecord is null");
                }
            } catch (JSONException e) {
                // Parse errors are logged and the response is still returned with the original
                // return code.
                LogC.error(TAG, "readSuccessResponse, JSONException error ");
            } catch (JsonSyntaxException e2) {
                LogC.error(TAG, "readSuccessResponse, JsonSyntaxException error ");
            }
        } else {
            LogC.info(TAG, "readSuccessResponse, data is null");
        }
        return response;
    }

    @Override
    public QueryCardTemplateResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryCardTemplateResponse response = new QueryCardTemplateResponse();
        // The caller gets the error code and description unchanged, and no log or analytics report
        // is made here.
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }
}
