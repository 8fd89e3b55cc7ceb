package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QuerySupportedCardListByTerminalRequest;
import com.huawei.nfc.carrera.server.card.response.QuerySupportedCardListByTerminalResponse;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the "query.rule.issuer" request to the card server and reads its reply.
 */
public class QuerySupportedCardListByTerminalTask extends HttpConnTask<QuerySupportedCardListByTerminalResponse, QuerySupportedCardListByTerminalRequest> {
    private static final String TAG = "QuerySupportedCardListByTerminalTask";
    private static final String COMMAND = "query.rule.issuer";

    public QuerySupportedCardListByTerminalTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QuerySupportedCardListByTerminalRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("terminal", request.getTerminal());
            data.put("romVersion", request.getRomVersion());
            data.put("clientVersion", request.getClientVersion());
            data.put("flag", request.getFlag());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public QuerySupportedCardListByTerminalResponse readErrorResponse(int returnCode, String returnDesc) {
        QuerySupportedCardListByTerminalResponse response = new QuerySupportedCardListByTerminalResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public QuerySupportedCardListByTerminalResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        QuerySupportedCardListByTerminalResponse response = readErrorResponse(returnCode, returnDesc);
        if (json != null) {
            // "id|id", or "id#flag|id#flag" when the request asked for flags.
            response.setSupportedCardList(json.optString("supportedCardList", null));
        }
        return response;
    }
}
