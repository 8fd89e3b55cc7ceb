/*
 * Builds the request for the "get.creditCards" server query and turns the reply into a response
 * holding CreditCard entries. prepareRequestStr checks the request, makes a header with
 * JSONHelper, adds body fields via buildRequestJson and passes everything to
 * JSONHelper.prepareRequestStr with the merchant ID, RSA key index and context.
 * readSuccessResponse walks the "creditcardList" array through parseCreditCard; readErrorResponse
 * only copies the code and message.
 */
package com.huawei.wallet.creditcard.task.httptask;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CreditCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.creditcard.request.QueryCreditCardBankInfoRequest;
import com.huawei.wallet.creditcard.response.QueryCreditCardBankInfoResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardBankInfoQueryTask extends HttpConnTask<QueryCreditCardBankInfoResponse, QueryCreditCardBankInfoRequest> {
    public static final String logTag = "CreditCardBankInfoQueryTask";

    /**
     * The rootPrefix argument is discarded, so the log prefix is this task's own name plus "|"
     * whatever the caller passes.
     */
    @Override
    public void setProcessPrefix(String processName, String rootPrefix) {
        // 固定使用本任务自身的前缀
        super.setProcessPrefix(processName, "CreditCardBankInfoQueryTask|");
    }

    public CreditCardBankInfoQueryTask(Context context, String subProcessPrefix) {
        super(context, subProcessPrefix);
    }

    /**
     * Returns null for a null item and for one the CreditCard constructor rejects, so
     * readSuccessResponse can drop a bad entry without failing the whole list.
     */
    public final CreditCard parseCreditCard(JSONObject itemJsonObj) {
        if (itemJsonObj == null) {
            return null;
        }
        try {
            return new CreditCard(itemJsonObj);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null when the header is null or a put fails. The request is dereferenced without a
     * null check; prepareRequestStr has already rejected a null request. With org.json, putting a
     * null value removes the key, so a null time, client version or terminal is left out of the
     * body.
     */
    public final JSONObject buildRequestJson(JSONObject header, QueryCreditCardBankInfoRequest queryCreditCardBankInfoRequest) {
        if (header == null) {
            return null;
        }
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("header", header);
            requestJson.put("time", queryCreditCardBankInfoRequest.getTime());
            requestJson.put("clientVersion", queryCreditCardBankInfoRequest.getClientVersion());
            requestJson.put("terminal", queryCreditCardBankInfoRequest.getTerminal());
            return requestJson;
        } catch (JSONException e) {
            LogC.j(logTag, getSubProcessPrefix() + "CreditCardBankInfoQueryTask createDataStr parse json error", true);
            return null;
        }
    }

    @Override
    public String prepareRequestStr(QueryCreditCardBankInfoRequest requestData) {
        // A null request, or one whose transaction ID or merchant ID fails the StringUtil.isEmpty check,
        // yields null and nothing is sent.
        if (requestData == null || StringUtil.isEmpty(requestData.getSrcTransactionID(), true) || StringUtil.isEmpty(requestData.getMerchantID(), true)) {
            LogC.c(logTag, getSubProcessPrefix() + "CreditCardBankInfoQueryTask prepareRequestStr, params invalid.", false);
            return null;
        }
        // The header uses the method name "get.creditCards". A null from buildRequestJson is
        // passed on to JSONHelper.prepareRequestStr unchanged.
        return JSONHelper.prepareRequestStr(requestData.getMerchantID(), requestData.getRsaKeyIndex(), buildRequestJson(JSONHelper.createHeaderObject(requestData.getSrcTransactionID(), "get.creditCards", requestData.getIsNeedServiceTokenAuth()), requestData), this.mContext);
    }

    @Override
    public QueryCreditCardBankInfoResponse readErrorResponse(int returnCode, String message) {
        QueryCreditCardBankInfoResponse resp = new QueryCreditCardBankInfoResponse();
        resp.returnCode = returnCode;
        resp.setResultDesc(message);
        return resp;
    }

    @Override
    public QueryCreditCardBankInfoResponse readSuccessResponse(int returnCode, String message, JSONObject respJson) {
        QueryCreditCardBankInfoResponse response = new QueryCreditCardBankInfoResponse();
        response.returnCode = returnCode;
        // A non-zero code yields a response with only that code and no card list.
        if (returnCode == 0) {
            try {
                JSONArray creditCardJsonArray = null;
                // Without a "creditcardList" key the card list stays unset instead of becoming an
                // empty list.
                if (respJson.has("creditcardList")) {
                    creditCardJsonArray = respJson.getJSONArray("creditcardList");
                }
                if (creditCardJsonArray != null) {
                    List<CreditCard> creditCards = new LinkedList<>();
                    // Rejected items are skipped: three items whose second fails parsing give a
                    // list of two. An element that is not a JSON object makes getJSONObject throw,
                    // ending the whole parse.
                    for (int i = 0; i < creditCardJsonArray.length(); i++) {
                        CreditCard card = parseCreditCard(creditCardJsonArray.getJSONObject(i));
                        if (card != null) {
                            creditCards.add(card);
                        }
                    }
                    response.setCreditCards(creditCards);
                }
            } catch (JSONException exception) {
                LogC.j(logTag, getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
                // A parse failure turns code 0 into -99, and since setCreditCards is only reached
                // after the loop, no partial list is attached.
                response.returnCode = -99;
            }
        }
        return response;
    }
}
