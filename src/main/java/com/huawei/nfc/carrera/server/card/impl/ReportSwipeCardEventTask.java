/*
 * Reports a batch of card-swipe events to the card server under post.events.cardswing.
 * prepareRequestStr builds a header with no risk token, and createDataStr places the request's
 * swipe event maps in an array next to it. The result goes to JSONHelper.prepareRequestStr with
 * the merchant ID and RSA key index. Both reply handlers return only the code and description.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ReportSwipeEventRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSwipeCardEventTask extends HttpConnTask<CardServerBaseResponse, ReportSwipeEventRequest> {
    public static final String logTag = "ReportSwipeCardEventTask";
    public static final String swipeCardCommand = "post.events.cardswing";

    public ReportSwipeCardEventTask(Context context, String serverUrl) {

        super(context, serverUrl);

    }

    /**
     * Returns null for a missing header or request, a null or empty event set, or a JSONException.
     * In each of these cases the caller passes the null on.
     */
    private JSONObject createDataStr(JSONObject headerObj, ReportSwipeEventRequest request) {

        if ((headerObj == null) || (request == null)) {

            return null;

        }
        LogC.debugWithFlag(logTag, "createDataStr headerStr : " + headerObj.toString(), true);
        JSONObject dataObj = null;
        try {
            Set<Map<String, Object>> cardswingSet = request.getEventsCardswing();
            // Nothing is sent when there are no swipe events
            if ((cardswingSet != null) && (cardswingSet.size() > 0)) {

                dataObj = new JSONObject();
                dataObj.put("header", headerObj);
                // Each map in the set becomes one JSON object in the array, and the set's
                // iteration order decides the array order.
                dataObj.put("eventsCardswing", new JSONArray(cardswingSet));
                // cardType is added only when its string form is non-empty by the
                // StringUtil.isEmpty test.
                if (!StringUtil.isEmpty(String.valueOf(request.getCardType()), false)) {

                    dataObj.put("cardType", request.getCardType());

                }
            }
        } catch (JSONException e) {

            LogC.error(logTag, "createDataStr, params invalid.");
            dataObj = null;

        }
        return dataObj;
    }

    /**
     * Unlike the open-card and recharge tasks, this header never receives a risk token.
     */
    @Override
    public String prepareRequestStr(ReportSwipeEventRequest request) {

        if (request == null) {

            LogC.debug(logTag, "prepareRequestStr, params invalid.");
            return null;

        }
        JSONObject headerObj = JSONHelper.createHeaderObject(request.getSrcTransactionID(), swipeCardCommand,
                request.getIsNeedServiceTokenAuth());
        JSONObject dataObj = createDataStr(headerObj, request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObj, this.mContext);
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int returnCode, String returnDesc) {

        return new CardServerBaseResponse(returnCode, returnDesc);
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {

        return new CardServerBaseResponse(returnCode, returnDesc);
    }
}
