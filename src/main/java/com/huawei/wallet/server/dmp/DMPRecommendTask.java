/*
 * Runs the draw-code query. prepareRequestStr builds a header with the query command and the
 * request's auth flag, asks the request for its body, and wraps that body with the merchant ID and
 * key index. Success and error replies both become a DMPRecommendResponse with the state as the
 * return code and the raw string as the description.
 */
package com.huawei.wallet.server.dmp;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMPRecommendTask extends HttpConnTask<DMPRecommendResponse, DMPRecommendRequest> {
    public static final String QUERY_USER_DRAW = "query.user.draw";

    public DMPRecommendTask(Context context, String handleID) {
        super(context, handleID);
    }

    @Override
    public String prepareRequestStr(DMPRecommendRequest requestData) {
        // requestData is used right away, so a null request fails here.
        JSONObject headerObj = JSONHelper.createHeader(requestData.getSrcTransactionID(), "query.user.draw", requestData.getIsNeedServiceTokenAuth());
        JSONObject reqObj = requestData.createRequestData(headerObj);
        return JSONHelper.createRequestStr(requestData.getMerchantID(), requestData.getRsaKeyIndex(), reqObj, mContext);
    }

    @Override
    public DMPRecommendResponse readSuccessResponse(int state, String resStr, JSONObject resJsonObj) {
        DMPRecommendResponse response = new DMPRecommendResponse();
        response.returnCode = state;
        // Each element is read with optLong, which yields 0 for an element that cannot be read as
        // a number; for example [5, "x"] gives [5, 0].
        if (resJsonObj != null && resJsonObj.has("drawCodeList")) {
            JSONArray drawCodeArr = resJsonObj.optJSONArray("drawCodeList");
            if (!(drawCodeArr == null || drawCodeArr.length() <= 0)) {
                List<Long> drawCode = new ArrayList<>();
                for (int i = 0; i < drawCodeArr.length(); i++) {
                    drawCode.add(Long.valueOf(drawCodeArr.optLong(i)));
                }
                response.setDrawCodes(drawCode);
            }
        }
        response.setReturnCode(state);
        // The description is the raw response string, not a field taken from the JSON.
        response.setReturnDesc(resStr);
        return response;
    }

    @Override
    public DMPRecommendResponse readErrorResponse(int state, String resStr) {
        // An error reply carries no draw codes, so getDrawCodes returns null.
        DMPRecommendResponse response = new DMPRecommendResponse();
        response.returnCode = state;
        response.setReturnDesc(resStr);
        return response;
    }
}
