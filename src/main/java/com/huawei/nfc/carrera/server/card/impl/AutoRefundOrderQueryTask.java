/*
 * Queries the card server with "autorefund.check" for a card's automatic refund orders and turns
 * the reply into a QueryAutoRefundOrderResponse. prepareRequestStr builds the header, adds the
 * device language to it, and attaches card, chip and terminal details as the data object before
 * wrapping the request. readSuccessResponse parses the body only when returnCode is 0. It converts
 * each refundOrders element into an AutoRefundOrder and drops elements whose construction fails.
 * Error replies are logged and reported to analytics without any body parsing.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.AutoRefundOrder;
import com.huawei.nfc.carrera.server.card.request.QueryAutoRefundOrderRequest;
import com.huawei.nfc.carrera.server.card.response.QueryAutoRefundOrderResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoRefundOrderQueryTask extends HttpConnTask<QueryAutoRefundOrderResponse, QueryAutoRefundOrderRequest> {
    private static final String TAG = AutoRefundOrderQueryTask.class.getSimpleName();

    public AutoRefundOrderQueryTask(Context ctx, String url) {
        super(ctx, url);
    }

    @Override
    public String prepareRequestStr(QueryAutoRefundOrderRequest arg) {
        // Only transaction id and merchant id are required; the card and device fields are sent as
        // they are.
        if (arg == null || StringUtil.isEmpty(arg.getSrcTransactionID(), true) || StringUtil.isEmpty(arg.getMerchantID(), true)) {
            LogC.d(TAG, "AutoRefundOrderQueryTask prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderStr(arg.getSrcTransactionID(), "autorefund.check", arg.getIsNeedServiceTokenAuth());
        // The language goes into the same header object that createDataObject then embeds, so it
        // travels inside the request header.
        putLanguage(headerObject);
        JSONObject dataObject = createDataObject(headerObject, arg);
        return JSONHelper.createRequestStr(arg.getMerchantID(), arg.getRsaKeyIndex(), dataObject, this.mContext);
    }

    /**
     * Changes the given header in place. If the put fails, that is logged and the header is kept
     * without a language.
     */
    private void putLanguage(JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("language", LanguageUtil.getLangAndCountry(true));
        } catch (JSONException e) {
            LogC.i(TAG, "AutoRefundOrderQueryTask createHeaderObject, put language failed. overRideLanguage JSONException");
        }
    }

    private JSONObject createDataObject(JSONObject headerObject, QueryAutoRefundOrderRequest arg) {
        if (headerObject == null) {
            return null;
        }
        if (arg == null) {
            return null;
        }
        JSONObject dataStr = new JSONObject();
        try {
            dataStr.put("header", headerObject);
            dataStr.put("issuerid", arg.getIssuerId());
            dataStr.put("cplc", arg.getCplc());
            dataStr.put("appletAid", arg.getAppletAid());
            dataStr.put("seChipManuFacturer", arg.getSeChipManuFacturer());
            dataStr.put("terminal", arg.getTerminal());
            dataStr.put("sn", arg.getSn());
            dataStr.put("cardNo", arg.getCardNo());
            dataStr.put("cardBalance", arg.getCardBalance());
            dataStr.put("isSupportAutoRefundCheck", arg.isSupportAutoRefundCheck());
            dataStr.put("consumeTimeStamps", arg.getConsumeTimeStamps());
            return dataStr;
        } catch (JSONException e) {
            LogC.e(TAG, "AutoRefundOrderQueryTask createDataStr parse json error", true);
            return null;
        }
    }

    @Override
    public QueryAutoRefundOrderResponse readErrorResponse(int returnCode, String resultDesc) {
        QueryAutoRefundOrderResponse response = new QueryAutoRefundOrderResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        // This log line is written only in non-debug builds. The analytics report below is sent in
        // every build.
        if (!isDebugBuild()) {
            LogC.i(TAG, "AutoRefundOrderQueryTask readErrorResponse, commander= autorefund.check errorCode= " + returnCode + " errorMessage= " + resultDesc);
        }
        BaseHianalyticsUtil.reportRequestAndResponseMessage("AutoRefundOrderQueryTask readErrorResponse, commander= autorefund.check errorCode= " + returnCode + " errorMessage= " + resultDesc);
        return response;
    }

    /**
     * Returns null for a null element, or for one whose AutoRefundOrder constructor throws
     * JSONException, so the caller can skip it.
     */
    private AutoRefundOrder parseRefundOrder(JSONObject jsonObject) {
        AutoRefundOrder refundOrder = null;
        if (jsonObject == null) {
            return null;
        }
        try {
            refundOrder = new AutoRefundOrder(jsonObject);
        } catch (JSONException e) {
            // a malformed entry is skipped
        }
        return refundOrder;
    }

    @Override
    public QueryAutoRefundOrderResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject jsonBodyObject) {
        QueryAutoRefundOrderResponse response = new QueryAutoRefundOrderResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        // For any non-zero code, the response holds only the code and description, and no order
        // list is set.
        if (returnCode == 0) {
            try {
                JSONArray refundOrdersJSONArray = null;
                if (jsonBodyObject != null && jsonBodyObject.has("refundOrders")) {
                    refundOrdersJSONArray = jsonBodyObject.getJSONArray("refundOrders");
                }
                // With no refundOrders key the response carries no order list at all. An empty
                // array, by contrast, gives an empty list.
                if (refundOrdersJSONArray == null) {
                    return response;
                }
                List<AutoRefundOrder> autoRefundOrders = new ArrayList<>();
                // The list is attached before it is filled. For example, an array of three entries
                // whose second entry fails to construct gives a list of two orders.
                response.setAutoRefundOrders(autoRefundOrders);
                for (int i = 0; i < refundOrdersJSONArray.length(); i++) {
                    // getJSONObject throws if an element is not a JSON object. That aborts the
                    // whole parse into -99 instead of skipping the one element.
                    AutoRefundOrder order = parseRefundOrder(refundOrdersJSONArray.getJSONObject(i));
                    if (order != null) {
                        autoRefundOrders.add(order);
                    }
                }
            } catch (JSONException e) {
                LogC.e(TAG, "AutoRefundOrderQueryTask readResponse exceptoin, JSONException . ", true);
                // -99 marks a local parse failure. Orders collected before the error stay on the
                // response, because the list was attached earlier.
                response.returnCode = -99;
                return response;
            }
        }
        return response;
    }
}
