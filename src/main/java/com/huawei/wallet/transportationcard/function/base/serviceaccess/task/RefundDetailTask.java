/*
 * Builds the encrypted request for the refund order detail command and turns the reply into a
 * RefundDetailResponse. prepareRequestStr validates the IDs, builds a header, and then builds a
 * body with fixed keys. readSuccessResponse passes the whole data object to
 * RefundDetails.fromJson.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundDetails;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundDetailRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundDetailResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailTask extends HttpConnTask<RefundDetailResponse, RefundDetailRequest> {
    public static final String COMMAND_NAME = "get.refundorder";
    public static final String TAG = RefundDetailTask.class.getSimpleName();

    public RefundDetailTask(Context context, String reqUrl) {
        super(context, reqUrl);
    }

    @Override
    public String prepareRequestStr(RefundDetailRequest requestObject) {
        // The request is rejected with a null string when it is null or its transaction or
        // merchant ID fails StringUtil.isEmpty. Both IDs are needed for the header and for
        // JSONHelper.
        if (requestObject == null || StringUtil.isEmpty(requestObject.getSrcTransactionID(), true) || StringUtil.isEmpty(requestObject.getMerchantID(), true)) {
            LogC.info(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject dataObj = buildRequestBody(JSONHelper.createHeaderObject(requestObject.getSrcTransactionID(), COMMAND_NAME, requestObject.getIsNeedServiceTokenAuth()), requestObject);
        return JSONHelper.prepareRequestStr(requestObject.getMerchantID(), requestObject.getRsaKeyIndex(), dataObj, this.mContext);
    }

    public final JSONObject buildRequestBody(JSONObject headerObj, RefundDetailRequest mRequestObject) {
        if (headerObj == null) {
            return null;
        }
        LogC.debug(TAG, "createDataStr headerStr : " + headerObj.toString(), true);
        try {
            JSONObject json = new JSONObject();
            json.put("header", headerObj);
            // All five fields are written without checks. The extra info value goes out under
            // "orderNo" and the order type under "type".
            json.put("issuerid", mRequestObject.getIssuerId());
            json.put("cplc", mRequestObject.getCplc());
            json.put("orderNo", mRequestObject.getExtraInfo());
            json.put("userid", mRequestObject.getUserId());
            // JSONObject.put returns the same object, so this returns the completed body.
            return json.put("type", mRequestObject.getOrderType());
        } catch (JSONException e) {
            LogC.e(TAG, "createDataStr, params invalid.");
            return null;
        }
    }

    @Override
    public RefundDetailResponse readErrorResponse(int errorCode, String errorMessage) {
        RefundDetailResponse response = new RefundDetailResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        return response;
    }

    @Override
    public RefundDetailResponse readSuccessResponse(int statusCode, String statusInfo, JSONObject json) {
        RefundDetailResponse response = new RefundDetailResponse();
        response.returnCode = statusCode;
        // Only a zero status with data parses details. A JSONException from RefundDetails.fromJson
        // sets -99 and leaves the details unset.
        if (statusCode == 0 && json != null) {
            try {
                response.setRefundDetails(RefundDetails.fromJson(json));
            } catch (JSONException e) {
                response.returnCode = -99;
            }
        }
        return response;
    }
}
