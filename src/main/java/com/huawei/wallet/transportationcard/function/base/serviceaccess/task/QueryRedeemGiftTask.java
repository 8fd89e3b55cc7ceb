/*
 * Builds the "redeem.gift" request from a redeem code and CPLC, and turns the reply into a
 * RedeemGiftResponse that may carry a ServiceCouponInfo. createDataStr requires a header, a redeem
 * code and a CPLC. If any is missing it returns null, and prepareRequestStr passes that null on to
 * JSONHelper.prepareRequestStr unchanged. Error replies keep only the code and message, which are
 * also reported to analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RedeemGiftRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RedeemGiftResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRedeemGiftTask extends HttpConnTask<RedeemGiftResponse, RedeemGiftRequest> {
    /**
     * The same value is written as a literal command name in prepareRequestStr and in the log
     * text.
     */
    public static final String commander = "redeem.gift";
    public static final String logTag = "QueryRedeemGiftTask";

    public QueryRedeemGiftTask(Context context, String accessUrl) {
        super(context, accessUrl);
    }

    @Override
    public String prepareRequestStr(RedeemGiftRequest request) {
        // Unlike the sibling tasks, a null request yields an empty string rather than null.
        if (request == null) {
            LogC.error(logTag, "QueryRedeemGiftTask prepareRequestStr, invalid param");
            return "";
        }
        JSONObject msgHeaderObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "redeem.gift", request.getIsNeedServiceTokenAuth());
        JSONObject dataStrObject = createDataStr(msgHeaderObject, request);
        // The srcTransactionID summary feeds only the log line and is not part of the body.
        JSONObject reportRequestMessageJson = reportRequestMessage(request);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "QueryRedeemGiftTask prepareRequestStr, commander= redeem.gift reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStrObject, this.mContext);
    }

    @Override
    public RedeemGiftResponse readErrorResponse(int error, String message) {
        // The error code and message are copied as given, with no coupon set.
        RedeemGiftResponse querySupportSERequest = new RedeemGiftResponse();
        querySupportSERequest.returnCode = error;
        querySupportSERequest.setResultDesc(message);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "QueryRedeemGiftTask readErrorResponse, commander= redeem.gift errorCode= " + error + " errorMessage= " + message);
        }
        BaseHianalyticsUtil.reportRequestResponse("QueryRedeemGiftTask readErrorResponse, commander= redeem.gift errorCode= " + error + " errorMessage= " + message);
        return querySupportSERequest;
    }

    @Override
    public RedeemGiftResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        RedeemGiftResponse response = new RedeemGiftResponse();
        response.returnCode = returnCode;
        // Only a zero code with a data object is parsed; otherwise the response carries only the
        // code, and the returnDesc argument is not used.
        if (returnCode == 0 && dataObject != null) {
            try {
                // couponInfo is optional. If present but not a JSON object, getJSONObject throws
                // and the code becomes -99, while a null from buildFromJson just leaves the coupon
                // unset.
                if (dataObject.has("couponInfo")) {
                    ServiceCouponInfo couponInfo = ServiceCouponInfo.buildFromJson(dataObject.getJSONObject("couponInfo"));
                    if (couponInfo != null) {
                        response.setCouponInfo(couponInfo);
                    }
                }
                if (dataObject.has("returnDesc")) {
                    response.setResultDesc(dataObject.getString("returnDesc"));
                    response.getResultDesc();
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(logTag, "QueryRedeemGiftTask readResponse exception, JSONException", false);
                // Overrides the zero code so the reply reads as failed; a coupon set before the
                // exception stays on the response.
                response.returnCode = -99;
            }
        }
        return response;
    }

    public final JSONObject createDataStr(JSONObject msgHeaderObject, RedeemGiftRequest request) {
        JSONObject dataStrObject = new JSONObject();
        // All four checks must pass; a blank redeem code, for example, returns null here, and no
        // partial object is ever returned.
        if (msgHeaderObject == null || request == null || StringUtil.isEmpty(request.getRedeemCode(), true) || StringUtil.isEmpty(request.getCplc(), true)) {
            LogC.error(logTag, "QueryRedeemGiftTask createDataStr, invalid param");
            return null;
        }
        try {
            dataStrObject.put("header", msgHeaderObject);
            // Each key is written only when TextUtils finds its value non-empty.
            if (!TextUtils.isEmpty(request.getRedeemCode())) {
                dataStrObject.put("redeemCode", request.getRedeemCode());
            }
            if (!TextUtils.isEmpty(request.getCplc())) {
                dataStrObject.put("cplc", request.getCplc());
            }
            return dataStrObject;
        } catch (JSONException e) {
            LogC.error(logTag, "QueryRedeemGiftTask createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Reads srcTransactionID from the request and returns null only if the put throws.
     */
    public final JSONObject reportRequestMessage(RedeemGiftRequest request) {
        JSONObject reportRequestMessageJson = null;
        try {
            reportRequestMessageJson = new JSONObject();
            reportRequestMessageJson.put("srcTransactionID", request.getSrcTransactionID());
            return reportRequestMessageJson;
        } catch (JSONException e) {
            LogC.error(logTag, "QueryRedeemGiftTask reportRequestMessage, JSONException");
            return null;
        }
    }
}
