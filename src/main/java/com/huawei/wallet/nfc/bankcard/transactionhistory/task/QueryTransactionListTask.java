/*
 * Sends the "query.trans.history" request for one provisioned token and turns the reply into
 * TransactionItem objects. The token ID is fixed when the task is built. It goes into the request
 * body and into every parsed item. prepareRequestStr checks the request, builds a header plus data
 * object, and lets JSONHelper produce the string to send. The inherited HttpConnTask passes the
 * reply to readErrorResponse or readSuccessResponse. Failures become a response carrying an
 * ErrorInfo from ErrorInfoUtil or, on JSON parse errors, return code -99.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.TransactionItem;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.QueryTransactionRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.QueryTransactionInfoResponse;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTransactionListTask
        extends HttpConnTask<QueryTransactionInfoResponse, QueryTransactionRequest> {
    /**
     * Used both as the "vProvisionedTokenID" request field and as the second argument to
     * TransactionItem.buildJson for each parsed item.
     */
    private String vProvisionedTokenId;

    public QueryTransactionListTask(Context context, String url, String vProvisionedTokenId) {
        super(context, url);
        this.vProvisionedTokenId = vProvisionedTokenId;
    }

    @Override
    public String prepareRequestStr(QueryTransactionRequest transactionRequest) {
        // A null request, or one whose source transaction ID or merchant ID is empty, gives a null
        // request string instead of a call that lacks its header or signing inputs.
        if (transactionRequest == null || StringUtil.isEmpty(transactionRequest.getSrcTransactionID(), true)
                || StringUtil.isEmpty(transactionRequest.getMerchantID(), true)) {
            LogC.d("QueryTransTask", "QueryTransactionListTask prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject headerStr = JSONHelper.createHeaderStr(
                transactionRequest.getSrcTransactionID(), "query.trans.history",
                transactionRequest.getIsNeedServiceTokenAuth());
        JSONObject dataObject = buildDataObject(headerStr, transactionRequest);
        return JSONHelper.createRequestStr(transactionRequest.getMerchantID(), transactionRequest.getRsaKeyIndex(),
                dataObject, mContext);
    }

    private JSONObject buildDataObject(JSONObject headerStr,
                                       QueryTransactionRequest transactionRequest) {
        // Only the header is null-checked here because prepareRequestStr has already rejected a
        // null request.
        if (headerStr == null) {
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerStr);
            dataObject.put("cplc", transactionRequest.getCplc());
            // The token comes from the constructor, not from the request object.
            dataObject.put("vProvisionedTokenID", vProvisionedTokenId);
            dataObject.put("timeStamp", transactionRequest.getTime());
        } catch (JSONException e) {
            LogC.e("QueryTransTask", "QueryTransactionListTask createDataStr parse json error", true);
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public QueryTransactionInfoResponse readErrorResponse(int returnCode, String resultDesc) {
        QueryTransactionInfoResponse response = new QueryTransactionInfoResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        // No reply body is available here, so null is passed where readSuccessResponse passes the
        // server's object.
        response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(mContext, null,
                "query.trans.history", returnCode));
        return response;
    }

    @Override
    public QueryTransactionInfoResponse readSuccessResponse(int returnCode, String resultDesc,
                                                               JSONObject successObject) {
        QueryTransactionInfoResponse response = new QueryTransactionInfoResponse();
        response.returnCode = returnCode;
        // Only code 0 is parsed. Any other code keeps the list null and fills ErrorInfo and the
        // description instead.
        if (returnCode == 0) {
            JSONArray bankArrays = null;
            try {
                // Without a transactionDetails key bankArrays stays null and the list is never
                // set, so callers get null rather than an empty list.
                if (successObject.has("transactionDetails")) {
                    bankArrays = successObject.getJSONArray("transactionDetails");
                    LogC.i("QueryTransTask", "bankArrays size :" + bankArrays.length(), true);
                }
                if (bankArrays != null) {
                    List<TransactionItem> list = new LinkedList<>();
                    for (int i = 0; i < bankArrays.length(); i++) {
                        JSONObject bankInfoObj = bankArrays.getJSONObject(i);
                        TransactionItem transactionItem = new TransactionItem()
                                .buildJson(bankInfoObj, vProvisionedTokenId);
                        // Items for which buildJson returns null are skipped, so the list can be
                        // shorter than the array. For example, 5 entries with one rejected give a
                        // list of 4.
                        if (transactionItem != null) {
                            list.add(transactionItem);
                        }
                    }
                    LogC.e("QueryTransTask", "list size :" + list.size(), true);
                    response.setTransactionList(list);
                }
            } catch (JSONException e) {
                LogC.e("QueryTransTask", "readSuccessResponse, JSONException : ", true);
                // The list is set only after the loop finishes, so a failure midway leaves it null
                // alongside the -99 code.
                response.returnCode = -99;
            }
        } else {
            // Error details here can draw on the body the server sent with its non-zero code.
            response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(mContext, successObject,
                    "query.trans.history", returnCode));
            response.setResultDesc(resultDesc);
        }
        return response;
    }
}
