/*
 * Queries card faces at /api/v1/client/queryCardFaceResource and collects them into a
 * QueryCardFaceResResponse. The body holds a JSONHelper header, the non-empty id, category and
 * provider fields of the request, and the device hardware model. Replies go through
 * resolveResponse. On a zero code, parseResponseData reads cardFaceInfoList into
 * TrafficCardFaceItem objects, and readErrorResponse wraps a bare error code.
 */
package com.huawei.wallet.cardart.sync.model.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateWayQueryCardFaceResTask extends BaseHttpTask<QueryCardFaceResResponse, QueryCardFaceResRequest> {
    public static final String logTag = "GateWayQueryCardFaceResTask";

    @Override
    public String getTag() {
        return logTag;
    }

    public GateWayQueryCardFaceResTask(Context context, String str) {
        super(context, str);
    }

    /**
     * req must be non-null. A null header returns null, and a JSONException leaves the partly
     * filled object as the result.
     */
    public final JSONObject createDataStr(JSONObject targetOb, QueryCardFaceResRequest req) {
        JSONObject responseJson = null;
        if (targetOb == null) {
            LogC.errorWithFlagRaw(logTag, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            responseJson = new JSONObject();
            responseJson.put("header", targetOb);
            // cardFaceIds is a single string and is sent exactly as given, with no splitting.
            if (!StringUtil.isEmpty(req.getCardFaceIds(), true)) {
                responseJson.put("cardFaceIds", req.getCardFaceIds());
            }
            if (!StringUtil.isEmpty(req.getCardFaceCategory(), true)) {
                responseJson.put("cardFaceCategory", req.getCardFaceCategory());
            }
            if (!StringUtil.isEmpty(req.getCardProvider(), true)) {
                responseJson.put("cardProvider", req.getCardProvider());
            }
            // The hardware model comes from PhoneDeviceUtil rather than from the request, and is
            // omitted when empty.
            if (!TextUtils.isEmpty(PhoneDeviceUtil.getHardwareModel())) {
                responseJson.put("hwModel", PhoneDeviceUtil.getHardwareModel());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, " createDataStr parse json error", false);
        }
        return responseJson;
    }

    @Override
    public QueryCardFaceResResponse readSuccessResponse(String str) {
        LogC.info(logTag, "readSuccessResponse");
        QueryCardFaceResResponse queryCardFaceResResponse = new QueryCardFaceResResponse();
        resolveResponse(queryCardFaceResResponse, str);
        return queryCardFaceResResponse;
    }

    @Override
    public QueryCardFaceResResponse readErrorResponse(int i) {
        LogC.info(logTag, "readErrorResponse: returnCode= " + i);
        QueryCardFaceResResponse queryCardFaceResResponse = new QueryCardFaceResResponse();
        queryCardFaceResResponse.setReturnCode(i);
        return queryCardFaceResResponse;
    }

    @Override
    public String prepareRequestStr(QueryCardFaceResRequest queryCardFaceResRequest) {
        // A null request gives null, and a null body gives an empty string.
        if (queryCardFaceResRequest == null) {
            LogC.errorWithFlagRaw(logTag, "prepareRequestStr: params invalid", false);
            return null;
        }
        JSONObject jSONObject = createDataStr(JSONHelper.createHeader(queryCardFaceResRequest.getSrcTransactionID(), "/api/v1/client/queryCardFaceResource", queryCardFaceResRequest.getIsNeedServiceTokenAuth()), queryCardFaceResRequest);
        return jSONObject == null ? "" : jSONObject.toString();
    }

    /**
     * A null array gives null. Each object becomes a TrafficCardFaceItem whose end date is copied
     * from its deadline, and an element that is not an object throws JSONException. For example,
     * an array of two objects yields a list of two items.
     */
    private ArrayList<TrafficCardFaceItem> parseCardFaceItems(JSONArray jSONArray) throws JSONException {
        if (jSONArray == null) {
            return null;
        }
        ArrayList<TrafficCardFaceItem> arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            if (jSONObject != null) {
                TrafficCardFaceItem buildItem = TrafficCardFaceItem.buildItem(jSONObject);
                buildItem.setEndDate(buildItem.getDeadLine());
                arrayList.add(buildItem);
            }
        }
        return arrayList;
    }

    @Override
    public void parseResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject) {
        // The cast holds because readSuccessResponse passes a QueryCardFaceResResponse to
        // resolveResponse.
        if (cardServerBaseResponse.returnCode == 0) {
            QueryCardFaceResResponse queryCardFaceResResponse = (QueryCardFaceResResponse) cardServerBaseResponse;
            try {
                JSONArray jSONArray;
                // A missing cardFaceInfoList sets a null list, not an empty one, so readers must
                // check for null. A malformed list is logged and leaves the list unset.
                if (jSONObject.has("cardFaceInfoList")) {
                    jSONArray = jSONObject.getJSONArray("cardFaceInfoList");
                } else {
                    jSONArray = null;
                }
                queryCardFaceResResponse.setCardFaceInfoList(parseCardFaceItems(jSONArray));
            } catch (JSONException e) {
                LogC.info(logTag, "resolveResponse JSONException");
            }
        }
    }

    @Override
    public void onReportEvent(String str, String str2, String str3, String str4, String str5, String str6) {
    }
}
