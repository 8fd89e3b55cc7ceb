/*
 * Builds the request body for the server's "get.refundorder" command and turns the server's reply
 * into a RefundDetailResponse. prepareRequestStr checks the request, builds a header from the
 * source transaction ID, wraps it with the refund query fields in buildDataStr, and passes the
 * result to JSONHelper.createRequestStr along with the merchant ID and RSA key index. The base
 * HttpConnTask then calls readErrorResponse or readSuccessResponse with the server's code. Refund
 * details are parsed only when the code is 0 and a body is present.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.RefundDetails;
import com.huawei.nfc.carrera.server.card.request.RefundDetailRequest;
import com.huawei.nfc.carrera.server.card.response.RefundDetailResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailTask extends HttpConnTask<RefundDetailResponse, RefundDetailRequest> {

    private static final String TAG = RefundDetailTask.class.getSimpleName();

    public RefundDetailTask(Context pContext, String serviceUrl) {
        super(pContext, serviceUrl);
    }

    @Override
    public String prepareRequestStr(RefundDetailRequest request) {
        // Both the source transaction ID and the merchant ID must be non-empty, because the first
        // goes into the header and the second into createRequestStr. Returning null means no
        // request string is produced.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true)
                || StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.d(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        String commander = "get.refundorder";
        JSONObject headerStr = JSONHelper.createHeaderStr(request.getSrcTransactionID(), commander,
                request.getIsNeedServiceTokenAuth());
        JSONObject dataStr = buildDataStr(headerStr, request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStr, mContext);
    }

    private JSONObject buildDataStr(JSONObject headerStr, RefundDetailRequest request) {
        // A null header gives a null body rather than a body without a header.
        if (headerStr == null) {
            return null;
        }
        LogC.d(TAG, "createDataStr headerStr : " + headerStr.toString(), true);
        JSONObject dataStr = null;
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            dataStr.put("issuerid", request.getIssuerId());
            dataStr.put("cplc", request.getCplc());
            dataStr.put("orderNo", request.getOrderNum());
            dataStr.put("userid", request.getUserId());
            dataStr.put("type", request.getOrderType());
        } catch (JSONException e) {
            LogC.e(TAG, "createDataStr, params invalid.");
            dataStr = null;
        }
        return dataStr;
    }

    @Override
    public RefundDetailResponse readErrorResponse(int returnCode, String returnDesc) {
        RefundDetailResponse response = new RefundDetailResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public RefundDetailResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject jsonObject) {
        RefundDetailResponse response = new RefundDetailResponse();
        response.returnCode = returnCode;
        // With a nonzero code or no body, only the code is set and the refund details stay unset.
        if (returnCode != 0 || null == jsonObject) {
            return response;
        }
        try {
            RefundDetails refundDetails = RefundDetails.fromJson(jsonObject);
            response.setRefundDetails(refundDetails);
        } catch (JSONException e) {
            // A body that RefundDetails.fromJson cannot parse is reported as -99, so callers do
            // not take it for a success with empty details.
            response.returnCode = -99;
        }
        return response;
    }

}
