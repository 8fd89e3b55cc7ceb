/*
 * Turns a credit-card bank query into the request string of the HTTP task, and turns the server
 * reply into a QueryCreditCardBankInfoResponse. prepareRequestStr checks the IDs, builds a
 * "get.creditCards" header and wraps it with the request fields through createDataJson.
 * readSuccessResponse and readErrorResponse build the response; the success path parses the card
 * array one entry at a time through parseCreditCard.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.task.httptask;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CreditCard;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.creditcardapply.request.QueryCreditCardBankInfoRequest;
import com.huawei.wallet.nfc.bankcard.creditcardapply.response.QueryCreditCardBankInfoResponse;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardBankInfoQueryTask extends HttpConnTask<QueryCreditCardBankInfoResponse, QueryCreditCardBankInfoRequest> {
    public CreditCardBankInfoQueryTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the request is null or when its source transaction ID or merchant ID is
     * empty. Otherwise it passes the merchant ID, the RSA key index and the data object to
     * JSONHelper.createRequestStr.
     */
    public String prepareRequestStr(QueryCreditCardBankInfoRequest queryCreditCardBankInfoRequest) {
        if (queryCreditCardBankInfoRequest == null || StringUtil.isEmpty(queryCreditCardBankInfoRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(queryCreditCardBankInfoRequest.getMerchantID(), true)) {
            LogC.d("CreditCardBankInfoQueryTask", getSubProcessPrefix() + "CreditCardBankInfoQueryTask prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject header = JSONHelper.createHeaderStr(queryCreditCardBankInfoRequest.getSrcTransactionID(), "get.creditCards", queryCreditCardBankInfoRequest.getIsNeedServiceTokenAuth());
        JSONObject datajson = createDataJson(header, queryCreditCardBankInfoRequest);
        return JSONHelper.createRequestStr(queryCreditCardBankInfoRequest.getMerchantID(), queryCreditCardBankInfoRequest.getRsaKeyIndex(), datajson, this.mContext);
    }

    /**
     * A null header gives a null data object, and so does a failing put, because the catch drops
     * the partly filled object; in both cases prepareRequestStr passes that null on.
     */
    private JSONObject createDataJson(JSONObject header, QueryCreditCardBankInfoRequest request) {
        if (header == null) {
            return null;
        }
        JSONObject tempObj = new JSONObject();
        try {
            tempObj.put("header", header);
            tempObj.put("time", request.getTime());
            tempObj.put("clientVersion", request.getClientVersion());
            tempObj.put("terminal", request.getTerminal());
        } catch (JSONException e) {
            tempObj = null;
            LogC.e("CreditCardBankInfoQueryTask", getSubProcessPrefix() + "CreditCardBankInfoQueryTask createDataStr parse json error", true);
        }
        return tempObj;
    }

    public QueryCreditCardBankInfoResponse readErrorResponse(int i, String desc) {
        QueryCreditCardBankInfoResponse response = new QueryCreditCardBankInfoResponse();
        response.returnCode = i;
        response.setResultDesc(desc);
        return response;
    }

    /**
     * Parses only status 0; any other status comes back with that code and no card list.
     */
    public QueryCreditCardBankInfoResponse readSuccessResponse(int status, String msg, JSONObject jsonObject) {
        QueryCreditCardBankInfoResponse response = new QueryCreditCardBankInfoResponse();
        response.returnCode = status;
        if (status == 0) {
            try {
                JSONArray creditCardsArray = null;
                // A missing "creditcardList" key is not an error: the status stays 0 and the card
                // list stays null.
                if (jsonObject.has("creditcardList")) {
                    creditCardsArray = jsonObject.getJSONArray("creditcardList");
                }
                if (creditCardsArray != null) {
                    List<CreditCard> creditCards = new LinkedList();
                    int i = 0;
                    // Skips entries that parseCreditCard rejects, so an array of three with one
                    // card whose constructor throws yields a list of two. An element that is not
                    // an object makes getJSONObject throw, which fails the whole parse instead.
                    while (i < creditCardsArray.length()) {
                        CreditCard creditCardItem = parseCreditCard(creditCardsArray.getJSONObject(i));
                        if (creditCardItem != null) {
                            creditCards.add(creditCardItem);
                        }
                        i++;
                    }
                    response.setCreditCardInfos(creditCards);
                }
            } catch (JSONException e) {
                LogC.e("CreditCardBankInfoQueryTask", getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
                // A JSON failure turns the success status into -99 and leaves the list unset, even
                // when some cards were already parsed.
                response.returnCode = -99;
            }
        }
        return response;
    }

    /**
     * Returns null for a null object, or when the CreditCard constructor throws JSONException; the
     * caller skips such entries.
     */
    private CreditCard parseCreditCard(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            return new CreditCard(obj);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Ignores the passed tag and always uses the fixed class tag with the given prefix.
     */
    public void setProcessPrefix(String pProcessPrefix, String pProcessTag) {
        super.setProcessPrefix(pProcessPrefix, "CreditCardBankInfoQueryTask|");
    }
}
