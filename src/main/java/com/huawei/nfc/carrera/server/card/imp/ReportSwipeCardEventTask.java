/*
 * Builds and parses the card-swing event report for the card server. prepareRequestStr makes a
 * header with the fixed post.events.cardswing command. createDataStr wraps that header with the
 * request's swipe events and card type. JSONHelper.prepareRequestStr then turns the body into the
 * request string using the merchant id and RSA key index. Every reply, success or error, becomes a
 * plain CardServerBaseResponse holding only the code and message.
 */
package com.huawei.nfc.carrera.server.card.imp;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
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
    public static final String TAG = "ReportSwipeCardEventTask";
    public static final String SWING_COMMAND = "post.events.cardswing";

    public ReportSwipeCardEventTask(Context context, String serverCmd) {
        super(context, serverCmd);
    }

    @Override
    public String prepareRequestStr(ReportSwipeEventRequest requestParams) {
        if (requestParams != null) {
            // The header always uses SWING_COMMAND, whatever serverCmd the constructor was given.
            JSONObject dataStr = createDataStr(JSONHelper.createHeaderObject(requestParams.getSrcTransactionID(), SWING_COMMAND, requestParams.getIsNeedServiceTokenAuth()), requestParams);
            Context context = this.mContext;
            return JSONHelper.prepareRequestStr(requestParams.getMerchantID(), requestParams.getRsaKeyIndex(), dataStr, context);
        }
        LogC.debug(TAG, "prepareRequestStr, params invalid.");
        return null;
    }

    public final JSONObject createDataStr(JSONObject header, ReportSwipeEventRequest requestParams) {
        JSONObject detailObj = null;
        if (header != null && requestParams != null) {
            String str = "ReportSwipeCardEventTask";
            LogC.debugWithFlag(str, "createDataStr headerStr : " + header.toString(), true);
            try {
                Set<Map<String, Object>> lists = requestParams.getSwipeEvents();
                // A null or empty event set yields a null body, and that null is still handed to
                // JSONHelper.prepareRequestStr.
                if (lists != null && lists.size() > 0) {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("header", header);
                    // Building a JSONArray over the set turns each event map into one JSON object
                    // in the array.
                    dataObject.put("eventsCardswing", new JSONArray(lists));
                    if (!StringUtil.isEmpty(String.valueOf(requestParams.getCardType()), false)) {
                        dataObject.put("cardType", requestParams.getCardType());
                    }
                    detailObj = dataObject;
                }
            } catch (JSONException e) {
                LogC.error(str, "createDataStr, params invalid.");
            }
        }
        return detailObj;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int resultCode, String str, JSONObject json) {
        // The parsed body is ignored and only the code and string are kept.
        return new CardServerBaseResponse(resultCode, str);
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int resultCode, String msg) {
        return new CardServerBaseResponse(resultCode, msg);
    }
}
