/*
 * Builds the request body for the "distribute.activity.coupon" server command and turns the
 * server's replies into DistributeActivityCouponResponse objects. The inherited HttpConnTask calls
 * prepareRequestStr to get the body, then one of the two read methods depending on the outcome.
 * The request supplies the transaction ID, merchant ID and key index used for the header and for
 * wrapping the payload, and the activity code and cplc that go inside it.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.DistributeActivityCouponRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.DistributeActivityCouponResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributeActivityCouponTask extends HttpConnTask<DistributeActivityCouponResponse, DistributeActivityCouponRequest> {
    public static final String TAG = "DistributeActivityCouponTask";

    public DistributeActivityCouponTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(DistributeActivityCouponRequest request) {
        JSONObject dataObject = null;
        // A null request, or a blank source transaction ID or merchant ID, yields null before any
        // JSON is built, since both IDs feed the header and the wrapping step.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.debug(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "distribute.activity.coupon", request.getIsNeedServiceTokenAuth());
        if (headerObject == null) {
            return null;
        }
        // The header goes through the inherited setRiskToken before it is nested, so whatever that
        // call adds travels inside the wrapped body.
        setRiskToken(headerObject);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("header", headerObject);
            jsonObject.put("activityCode", request.activityCode);
            jsonObject.put("cplc", request.cplc);
            dataObject = jsonObject;
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, params invalid.");
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public DistributeActivityCouponResponse readErrorResponse(int returnCode, String returnDesc) {
        // Only the return code is copied; the description argument is not stored on error
        // responses.
        DistributeActivityCouponResponse response = new DistributeActivityCouponResponse();
        response.returnCode = returnCode;
        return response;
    }

    @Override
    public DistributeActivityCouponResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataJson) {
        DistributeActivityCouponResponse response = new DistributeActivityCouponResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        // The response object reads its own fields from dataJson.
        response.parseJson(dataJson);
        return response;
    }
}
