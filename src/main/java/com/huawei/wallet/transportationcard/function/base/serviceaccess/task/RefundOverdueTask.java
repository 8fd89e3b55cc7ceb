/*
 * Builds and parses the "refund.overdue.remind" exchange for the HttpConnTask base it extends.
 * prepareRequestStr checks the request and builds a header with JSONHelper.createHeaderStr.
 * createDataStr wraps that header with the issuer and order values, and the result goes to
 * JSONHelper.createRequestStr with the merchant ID and RSA key index. readSuccessResponse turns
 * the returned data into a RefundOverdue model. readErrorResponse copies the error code and
 * message into a response.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundOverdue;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundOverdueRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundOverdueResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundOverdueTask extends HttpConnTask<RefundOverdueResponse, RefundOverdueRequest> {
    public static final String commandName = "refund.overdue.remind";
    public static final String logTag = RefundOverdueTask.class.getSimpleName();

    public RefundOverdueTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(RefundOverdueRequest request) {
        // The source transaction ID and the merchant ID must both be non-empty. If either is
        // missing, an empty string is returned, not null as in the other tasks here.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.warn(logTag, "prepareRequestStr, params invalid.");
            return "";
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderStr(request.getSrcTransactionID(), commandName, request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    @Override
    public RefundOverdueResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        RefundOverdueResponse response = new RefundOverdueResponse();
        response.setReturnCode(returnCode);
        if (returnCode == 0 && dataObject != null) {
            try {
                // A JSONException while building the model replaces the server code with -99. On
                // success returnDesc is never stored on the response.
                response.setRefundOverdue(RefundOverdue.fromJson(dataObject));
            } catch (JSONException e) {
                response.setReturnCode(-99);
            }
        }
        return response;
    }

    @Override
    public RefundOverdueResponse readErrorResponse(int errorCode, String errorMessage) {
        RefundOverdueResponse response = new RefundOverdueResponse();
        response.setReturnCode(errorCode);
        response.setResultDesc(errorMessage);
        return response;
    }

    /**
     * A missing header gives an empty object, but a failed put gives null, so callers can see two
     * different failure results.
     */
    public final JSONObject createDataStr(JSONObject headerStr, RefundOverdueRequest refundOverdueRequest) {
        if (headerStr == null) {
            return new JSONObject();
        }
        LogC.debug(logTag, "createDataStr headerStr : " + headerStr.toString(), true);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", headerStr);
            jsonObject.put("issuerid", refundOverdueRequest.getIssuerId());
            // The request's extra info is sent under the order-number key.
            jsonObject.put("orderNo", refundOverdueRequest.getExtraInfo());
        } catch (JSONException e) {
            LogC.error(logTag, "createDataStr, params invalid.");
            jsonObject = null;
        }
        return jsonObject;
    }
}
