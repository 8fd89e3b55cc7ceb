/*
 * Uploads a batch of QR-related events to the server under the command "post.events.qr".
 * prepareRequestStr rejects a null request. It builds a header, and createQrEventData puts the
 * header and the whole event set into one body. No body is built when there are no events. Replies
 * map onto the plain CardServerBaseResponse, and makeResponseData adds nothing.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.ReportQrEventsRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportQrEventTask extends BaseWalletTask<CardServerBaseResponse, ReportQrEventsRequest> {
    private static final String TAG = ReportQrEventTask.class.getSimpleName();

    public ReportQrEventTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public int getErrorLogConstant() {
        return 907125132;
    }

    @Override
    public String getTag() {
        return "ReportQrEventTask ";
    }

    @Override
    protected String prepareRequestStr(ReportQrEventsRequest request) {
        if (request == null) {
            LogC.d(TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject itemDataStr = createQrEventData(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "post.events.qr", request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), itemDataStr, this.mContext);
    }

    private JSONObject createQrEventData(JSONObject headerStr, ReportQrEventsRequest request) {
        // Checks request again so the helper does not depend on the caller's null check.
        if (headerStr == null || request == null) {
            return null;
        }
        LogC.d(TAG, "createDataStr headerStr : ", false);
        JSONObject itemDataStr = null;
        try {
            Set<Map<String, String>> eventsSet = request.getEvents();
            // A null or empty set yields null data, so no body with an empty events array is ever
            // built.
            if (eventsSet == null || eventsSet.size() <= 0) {
                return null;
            }
            JSONObject itemDataStr2 = new JSONObject();
            itemDataStr2.put("header", headerStr);
            // The org.json collection constructor wraps each element. Each string map becomes a
            // JSON object, in the order the set iterates.
            itemDataStr2.put("events", new JSONArray(eventsSet));
            // Set only after both puts succeed, so a JSONException leaves the result null.
            itemDataStr = itemDataStr2;
        } catch (JSONException e) {
            LogC.e(TAG, "createDataStr, params invalid.", e, true);
        }
        return itemDataStr;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject resultObj) throws JSONException {
    }

    @Override
    protected CardServerBaseResponse readErrorResponse(int errorCode) {
        CardServerBaseResponse errorResponse = new CardServerBaseResponse();
        // -1 and -2 are kept and -3 becomes 1. For example, -3 gives returnCode 1, and any other
        // code stays as passed.
        errorResponse.returnCode = errorCode;
        if (-1 == errorCode) {
            errorResponse.returnCode = -1;
        } else if (-3 == errorCode) {
            errorResponse.returnCode = 1;
        } else if (-2 == errorCode) {
            errorResponse.returnCode = -2;
        }
        LogC.i(TAG, "report qr event, returnCode = " + errorResponse.returnCode, false);
        return errorResponse;
    }

    @Override
    protected CardServerBaseResponse readSuccessResponse(String responseStr) {
        LogC.d(TAG, "ReportQrEventResponse readSuccessResponse response str : ", true);
        CardServerBaseResponse response = new CardServerBaseResponse();
        // The inherited resolveResponse fills the base response from the reply text.
        resolveResponse(response, responseStr);
        return response;
    }
}
