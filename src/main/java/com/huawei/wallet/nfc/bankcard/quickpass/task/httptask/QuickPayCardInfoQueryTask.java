/*
 * HTTP task that asks the server for the quick-pay company list. prepareRequestStr validates the
 * request, builds a header for the quickPass.get.company method and a data object through
 * createRequestData, then wraps both with the merchant ID and RSA key index. readSuccessResponse
 * turns a reply into a QueryQuickPayCardInfoResponse by parsing each list entry with
 * parseQuickPayCard. readErrorResponse builds a response that carries only the error code and
 * message.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.task.httptask;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.QuickPayCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.quickpass.request.QueryQuickPayCardInfoRequest;
import com.huawei.wallet.nfc.bankcard.quickpass.response.QueryQuickPayCardInfoResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新快速支付应用列表
 */
public class QuickPayCardInfoQueryTask
        extends HttpConnTask<QueryQuickPayCardInfoResponse, QueryQuickPayCardInfoRequest> {
    public static final String TAG = "QuickPayCardInfoQueryTask";

    /**
     * Sent as the query time when the request's time is 0.
     */
    public static final String DEFAULT_QUERY_TIME = "2018-01-01 00:00:00";

    public QuickPayCardInfoQueryTask(Context ctx, String processPrefix) {
        super(ctx, processPrefix);
    }

    @Override
    public String prepareRequestStr(QueryQuickPayCardInfoRequest queryQuickPayCardInfoRequest) {
        // A null request, or an empty transaction ID or merchant ID, returns null instead of a
        // request string.
        if ((queryQuickPayCardInfoRequest == null) || StringUtil.isEmpty(
                queryQuickPayCardInfoRequest.getSrcTransactionID(),
                true) || StringUtil.isEmpty(
                queryQuickPayCardInfoRequest.getMerchantID(),
                true)) {
            LogC.debug(TAG,
                    getSubProcessPrefix() + "QuickPayCardInfoQueryTask prepareRequestStr, params invalid.",
                    false);
            return null;
        }

        JSONObject tokenObj = JSONHelper.createHeader(
                queryQuickPayCardInfoRequest.getSrcTransactionID(),
                "quickPass.get.company",
                queryQuickPayCardInfoRequest.getIsNeedServiceTokenAuth());

        // createRequestData returns null for a null header or a JSON failure, and that null is
        // passed on to createRequestStr.
        JSONObject strObj = createRequestData(tokenObj, queryQuickPayCardInfoRequest);
        return JSONHelper.createRequestStr(queryQuickPayCardInfoRequest.getMerchantID(),
                queryQuickPayCardInfoRequest.getRsaKeyIndex(),
                strObj,
                mContext);
    }

    public final JSONObject createRequestData(JSONObject headerJson,
                                              QueryQuickPayCardInfoRequest quickPayCardInfoRequest) {
        if (headerJson == null) {
            return null;
        }
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("header", headerJson);
            // A time of 0 is replaced by DEFAULT_QUERY_TIME as a string; any other value is sent
            // as the request's own value.
            if (0 == quickPayCardInfoRequest.getTime()) {
                dataObj.put("time", DEFAULT_QUERY_TIME);
            } else {
                dataObj.put("time", quickPayCardInfoRequest.getTime());
            }
            dataObj.put("clientVersion", quickPayCardInfoRequest.getClientVersion());
            dataObj.put("terminal", quickPayCardInfoRequest.getTerminal());
        } catch (JSONException e) {
            // Any JSON failure discards the whole data object rather than returning a partially
            // filled one.
            dataObj = null;
            LogC.error(TAG, getSubProcessPrefix()
                    + "QuickPayCardInfoQueryTask createDataStr parse json error", true);
        }
        return dataObj;
    }

    @Override
    public void setProcessPrefix(String parent, String self) {
        // The self argument is ignored; the task's own name with a trailing bar is always used.
        super.setProcessPrefix(parent, "QuickPayCardInfoQueryTask|");
    }

    @Override
    public QueryQuickPayCardInfoResponse readErrorResponse(int errorCode,
                                                           String message) {
        QueryQuickPayCardInfoResponse response = new QueryQuickPayCardInfoResponse();
        response.returnCode = errorCode;
        response.setResultDesc(message);

        return response;
    }

    @Override
    public QueryQuickPayCardInfoResponse readSuccessResponse(int resultCode,
                                                             String desc,
                                                             JSONObject jsonObject) {
        QueryQuickPayCardInfoResponse response = new QueryQuickPayCardInfoResponse();
        response.returnCode = resultCode;
        // A nonzero result code returns at once with no card list.
        if (resultCode != 0) {
            return response;
        }

        try {
            JSONArray companyListJsonArray = null;
            // A missing quickPassCompanyList key is not an error: the card list stays null and the
            // result code stays as given.
            if (jsonObject.has("quickPassCompanyList")) {
                companyListJsonArray = jsonObject.getJSONArray("quickPassCompanyList");
            }
            if (companyListJsonArray != null) {
                List<QuickPayCard> companyListArray = new LinkedList<QuickPayCard>();
                for (int i = 0; i < companyListJsonArray.length(); i++) {
                    JSONObject entry = companyListJsonArray.getJSONObject(i);
                    QuickPayCard quickPayCard = parseQuickPayCard(entry);
                    // Entries that cannot be parsed are dropped; for example, five entries with
                    // one malformed give a list of four.
                    if (quickPayCard != null) {
                        companyListArray.add(quickPayCard);
                    }
                }
                // The list is set only after the whole loop, so a JSONException partway through
                // leaves it null and sets the code to -99.
                response.setQuickPayCards(companyListArray);
            }
        } catch (JSONException e) {
            LogC.error(TAG, getSubProcessPrefix()
                    + "readSuccessResponse, JSONException : ", true);
            response.returnCode = -99;
        }
        return response;
    }



    /**
     * Returns null for a null or malformed entry instead of throwing, so one bad entry does not
     * fail the whole response.
     */
    public final QuickPayCard parseQuickPayCard(JSONObject jsonObject) {
        QuickPayCard quickPayCard = null;
        if (jsonObject == null) {
            return null;
        }
        try {
            quickPayCard = new QuickPayCard(jsonObject);
        } catch (JSONException e) {
            // malformed entries are skipped
            return null;
        }

        return quickPayCard;
    }
}
