/*
 * Asks the server at /api/v1/client/computeRefuelOrder to compute a refuel order and reads back
 * the resulting amounts. prepareRequestStr builds a header with JSONHelper.createHeaderObject, and
 * createDataStr fills a JSONObject with the optional order fields. The reply passes through the
 * inherited resolveResponse into makeResponseData, which hands it to parseResponseData.
 * readErrorResponse maps transport errors to a return code.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetComputeRefuelOrderRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.ComputeRefuelOrderResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetComputeRefuelOrderTask extends BasePassCardTask<ComputeRefuelOrderResponse, GetComputeRefuelOrderRequest> {
    public static final String TAG = GetComputeRefuelOrderTask.class.getSimpleName();

    public GetComputeRefuelOrderTask(Context context, String srcTransactionId) {
        super(context, srcTransactionId);
    }

    /**
     * Does not check the header: with org.json, putting a null header removes the key, so the body
     * simply lacks it. The object is created before the first put, so a JSONException returns the
     * fields added so far rather than null.
     */
    public final JSONObject createDataStr(JSONObject headerObject, GetComputeRefuelOrderRequest request) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", headerObject);
            // Each non-empty getter value is written under the key paired with it here, e.g.
            // getRefuelOrderId under userPhone and getOilQuantity under totalAmount. Empty or null
            // values are left out.
            if (!TextUtils.isEmpty(request.getRefuelOrderId())) {
                jsonObject.put("userPhone", request.getRefuelOrderId());
            }
            if (!TextUtils.isEmpty(request.getStationId())) {
                jsonObject.put("stationId", request.getStationId());
            }
            if (!TextUtils.isEmpty(request.getSpId())) {
                jsonObject.put("spId", request.getSpId());
            }
            if (!TextUtils.isEmpty(request.getOilAmount())) {
                jsonObject.put("oilgunCode", request.getOilAmount());
            }
            if (!TextUtils.isEmpty(request.getUnitPrice())) {
                jsonObject.put("oilCode", request.getUnitPrice());
            }
            if (!TextUtils.isEmpty(request.getOilQuantity())) {
                jsonObject.put("totalAmount", request.getOilQuantity());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonObject;
    }

    @Override
    public String prepareRequestStr(GetComputeRefuelOrderRequest request) {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        return createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "/api/v1/client/computeRefuelOrder", request.getIsNeedServiceTokenAuth()), request).toString();
    }

    @Override
    public ComputeRefuelOrderResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        ComputeRefuelOrderResponse detailResponse = new ComputeRefuelOrderResponse();
        detailResponse.setReturnCode(errorCode);
        if (errorCode == -1) {
            detailResponse.setReturnCode(-1);
        } else if (errorCode == -3) {
            detailResponse.setReturnCode(1);
        } else if (errorCode == -2) {
            detailResponse.setReturnCode(-2);
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others " + errorCode, false);
        }
        return detailResponse;
    }

    @Override
    public ComputeRefuelOrderResponse readSuccessResponse(String srcTransactionID) {
        ComputeRefuelOrderResponse m = new ComputeRefuelOrderResponse();
        resolveResponse(m, srcTransactionID);
        // The commander path is logged only in debug builds, after the reply has been parsed.
        if (HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "readSuccessResponse, commander= /api/v1/client/computeRefuelOrder");
        }
        return m;
    }

    /**
     * Copies five reply keys into the response: oilMass to orderId, couponAmount to fuelQuantity,
     * discountAmount to fuelType, payAmount to totalAmount and serviceFee to currency. A null
     * object leaves the response untouched.
     */
    public final void parseResponseData(ComputeRefuelOrderResponse detailResponse, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                detailResponse.setOrderId(JSONHelper.optString(jsonObject, "oilMass"));
                detailResponse.setFuelQuantity(JSONHelper.optString(jsonObject, "couponAmount"));
                detailResponse.setFuelType(JSONHelper.optString(jsonObject, "discountAmount"));
                detailResponse.setTotalAmount(JSONHelper.optString(jsonObject, "payAmount"));
                detailResponse.setCurrency(JSONHelper.optString(jsonObject, "serviceFee"));
            } catch (JSONException e) {
                // A JSONException from JSONHelper.optString sets return code -99 directly on the
                // field, and values set before the failure stay in place.
                detailResponse.returnCode = -99;
                LogC.error(TAG, "readSuccessResponse, JSONException");
            }
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject jsonObject) throws JSONException {
        if (baseResponse instanceof ComputeRefuelOrderResponse) {
            ComputeRefuelOrderResponse detailResponse = (ComputeRefuelOrderResponse) baseResponse;
            // Checks for null here so the case is logged; parseResponseData would skip a null
            // object without logging.
            if (jsonObject != null) {
                parseResponseData(detailResponse, jsonObject);
            } else {
                LogC.errorWithFlagRaw(TAG, "jsonObject is null", false);
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "response instanceof detailResponse is false", false);
        }
    }
}
