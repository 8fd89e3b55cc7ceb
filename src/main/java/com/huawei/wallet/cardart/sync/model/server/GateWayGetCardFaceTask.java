/*
 * Requests card-face resources from /api/v1/client/getCardFaceResource and turns the reply into a
 * GetCardFaceResourceResponse. prepareRequestStr builds the body from a GetCardFaceResRequest plus
 * the device hardware model. readSuccessResponse creates the response and lets resolveResponse
 * read the code, which on success calls parseResponseData here. That method fills invalid, apply
 * and download lists of TrafficCardFaceItem and picks one item as cardFaceInfo.
 */
package com.huawei.wallet.cardart.sync.model.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateWayGetCardFaceTask extends BaseHttpTask<GetCardFaceResourceResponse, GetCardFaceResRequest> {
    public static final String logTag = "GateWayGetCardFaceTask";

    @Override
    public String getTag() {
        return logTag;
    }

    public GateWayGetCardFaceTask(Context context, String str) {
        super(context, str);
    }

    /**
     * req must be non-null. A null header returns null, and a JSONException returns the partly
     * built object.
     */
    public final JSONObject createDataStr(JSONObject targetOb, GetCardFaceResRequest req) {
        JSONObject responseJson = null;
        if (targetOb == null) {
            LogC.errorWithFlagRaw(logTag, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            responseJson = new JSONObject();
            responseJson.put("header", targetOb);
            if (!StringUtil.isEmpty(req.getQueryFlag(), true)) {
                responseJson.put("queryFlag", req.getQueryFlag());
            }
            if (!StringUtil.isEmpty(req.getCardFaceId(), true)) {
                responseJson.put("cardFaceId", req.getCardFaceId());
            }
            // service is written unconditionally; a null mainService leaves the key out, since
            // org.json's put with a null value removes the key.
            responseJson.put("service", req.getMainService());
            // Two fields go under other keys: groupProductId is sent as cardType and page as
            // pageNumber.
            if (!StringUtil.isEmpty(req.getGroupProductId(), true)) {
                responseJson.put("cardType", req.getGroupProductId());
            }
            if (!StringUtil.isEmpty(req.getPage(), true)) {
                responseJson.put("pageNumber", req.getPage());
            }
            if (!StringUtil.isEmpty(req.getCardFaceCategory(), true)) {
                responseJson.put("cardFaceCategory", req.getCardFaceCategory());
            }
            // hwModel comes from the device, not from the request, and is added only when not
            // empty.
            if (!TextUtils.isEmpty(PhoneDeviceUtil.getHardwareModel())) {
                responseJson.put("hwModel", PhoneDeviceUtil.getHardwareModel());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, " createDataStr parse json error", false);
        }
        return responseJson;
    }

    /**
     * Converts each element with TrafficCardFaceItem.buildItem and copies its deadline into its
     * end date. A null array returns null rather than an empty list. An element that is not an
     * object throws JSONException, which aborts the whole parse; for example, a two-object array
     * gives two items in the same order.
     */
    public final ArrayList<TrafficCardFaceItem> parseCardFaceItems(JSONArray jSONArray) throws JSONException {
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
        // The cast works because readSuccessResponse created a GetCardFaceResourceResponse.
        if (cardServerBaseResponse.returnCode == 0) {
            GetCardFaceResourceResponse getCardFaceResourceResponse = (GetCardFaceResourceResponse) cardServerBaseResponse;
            // The lists are set in the order invalid, apply, download. A JSONException part-way
            // keeps the lists already set and leaves cardFaceInfo unset.
            try {
                JSONArray jSONArray2;
                if (jSONObject.has("inValidCardFaceData")) {
                    jSONArray2 = jSONObject.getJSONArray("inValidCardFaceData");
                } else {
                    jSONArray2 = null;
                }
                getCardFaceResourceResponse.setInvalidData(parseCardFaceItems(jSONArray2));
                // A missing key gives a null array
                if (jSONObject.has("applyCardFaceData")) {
                    jSONArray2 = jSONObject.getJSONArray("applyCardFaceData");
                } else {
                    jSONArray2 = null;
                }
                getCardFaceResourceResponse.setApplyData(parseCardFaceItems(jSONArray2));
                // After this step jSONArray2 holds the download array, and the cardFaceInfo
                // fallback below relies on that, so this step must stay last of the three.
                if (jSONObject.has("downLoadCardFaceData")) {
                    jSONArray2 = jSONObject.getJSONArray("downLoadCardFaceData");
                } else {
                    jSONArray2 = null;
                }
                getCardFaceResourceResponse.setData(parseCardFaceItems(jSONArray2));
                // cardFaceInfo is the first item of "cardFaceData", or, if that key is absent, of
                // "downLoadCardFaceData". An empty result leaves cardFaceInfo null.
                ArrayList<TrafficCardFaceItem> cardFaceItems = parseCardFaceItems(jSONObject.has("cardFaceData")
                        ? jSONObject.getJSONArray("cardFaceData") : jSONArray2);
                // In the fallback case the download array is parsed a second time to produce this
                // list.
                if (!ListUtils.isEmpty(cardFaceItems)) {
                    getCardFaceResourceResponse.setCardFaceInfo(cardFaceItems.get(0));
                }
            } catch (JSONException e) {
                LogC.info(logTag, "resolveResponse JSONException");
            }
        }
    }

    @Override
    public GetCardFaceResourceResponse readSuccessResponse(String str) {
        LogC.info(logTag, "readSuccessResponse");
        GetCardFaceResourceResponse getCardFaceResourceResponse = new GetCardFaceResourceResponse();
        resolveResponse(getCardFaceResourceResponse, str);
        return getCardFaceResourceResponse;
    }

    @Override
    public GetCardFaceResourceResponse readErrorResponse(int i) {
        LogC.info(logTag, "readErrorResponse: returnCode= " + i);
        GetCardFaceResourceResponse getCardFaceResourceResponse = new GetCardFaceResourceResponse();
        getCardFaceResourceResponse.setReturnCode(i);
        return getCardFaceResourceResponse;
    }

    @Override
    public String prepareRequestStr(GetCardFaceResRequest getCardFaceResRequest) {
        // A null request returns null. Otherwise a null body, which only a null header produces,
        // becomes an empty string.
        if (getCardFaceResRequest == null) {
            LogC.errorWithFlagRaw(logTag, "prepareRequestStr: params invalid", false);
            return null;
        }
        JSONObject jSONObject = createDataStr(JSONHelper.createHeader(getCardFaceResRequest.getSrcTransactionID(), "/api/v1/client/getCardFaceResource", getCardFaceResRequest.getIsNeedServiceTokenAuth()), getCardFaceResRequest);
        return jSONObject == null ? "" : jSONObject.toString();
    }

    @Override
    public void onReportEvent(String str, String str2, String str3, String str4, String str5, String str6) {
    }
}
