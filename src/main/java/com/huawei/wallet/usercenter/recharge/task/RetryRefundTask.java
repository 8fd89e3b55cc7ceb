/*
 * Sends a retry-refund call for one order number and reads the server's reply into a
 * RetryRefundResponse. prepareRequestStr first checks the request with isRequestValid, then joins
 * a header from JSONHelper.createHeaderObject with the orderNo in buildRequestJson. On the reply
 * side, readSuccessResponse runs resolveResponse to set returnCode and returnDesc, then reports
 * the raw reply text as a retry-refund event. A success body carries nothing more, because
 * makeResponseData only logs.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.request.RetryRefundRequest;
import com.huawei.wallet.usercenter.recharge.response.RetryRefundResponse;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RetryRefundTask extends BasePassCardTask<RetryRefundResponse, RetryRefundRequest> {
    /**
     * Endpoint path sent inside the request header.
     */
    public static final String RETRY_REFUND_PATH = "api/v1/client/retryRefund";
    public static final String TAG = "RetryRefundTask";

    public RetryRefundTask(Context context, String srcTransactionID) {
        super(context, srcTransactionID);
    }

    @Override
    public RetryRefundResponse readSuccessResponse(String responseString) {
        LogC.debug(TAG, "readSuccessResponse responseStr：" + responseString, false);
        RetryRefundResponse response = new RetryRefundResponse();
        resolveResponse(response, responseString);
        // The report is sent after parsing, whatever code resolveResponse set, including -99 for
        // an unreadable reply.
        ReportUtil.newBuilder("event_id_recharge_retry_refund").setContent("readSuccessResponse, commander = api/v1/client/retryRefund， responseString = " + responseString).report();
        return response;
    }

    @Override
    public RetryRefundResponse readErrorResponse(int error) {
        LogC.trace(TAG, "readErrorResponse: returnCode= " + error, false);
        RetryRefundResponse response = new RetryRefundResponse();
        // Only the code is set, and unlike readSuccessResponse nothing is reported here.
        response.setReturnCode(error);
        return response;
    }

    @Override
    public String prepareRequestStr(RetryRefundRequest request) {
        // A null request or an empty order number gives an empty string in place of a body.
        if (!isRequestValid(request)) {
            return "";
        }
        JSONObject jsonObject = buildRequestJson(JSONHelper.createHeaderObject(request.getSrcTransactionID(), RETRY_REFUND_PATH, request.getIsNeedServiceTokenAuth()), request);
        LogC.info(TAG, "request data from the server start");
        // buildRequestJson returns null only for a null header, and that case also becomes an
        // empty string.
        return jsonObject != null ? jsonObject.toString() : "";
    }

    /**
     * TextUtils.isEmpty counts both a null and a "" order number as missing, so only a non-empty
     * orderNo passes.
     */
    public final boolean isRequestValid(RetryRefundRequest request) {
        if (request == null) {
            LogC.error(TAG, "isRequestValid prepareRequestStr: request is null", false);
            return false;
        } else if (!TextUtils.isEmpty(request.getOrderNo())) {
            return true;
        } else {
            LogC.error(TAG, "isRequestValid prepareRequestStr: orderNo is empty", false);
            return false;
        }
    }

    public final JSONObject buildRequestJson(JSONObject headerObject, RetryRefundRequest request) {
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", headerObject);
            jsonObject.put("orderNo", request.getOrderNo());
        } catch (JSONException e) {
            LogC.error(TAG, " createDataStr parse json error:", false);
        }
        return jsonObject;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse request, JSONObject jsonObject) throws JSONException {
        LogC.trace(TAG, "makeResponseData", false);
    }

    @Override
    public void resolveResponse(CardServerBaseResponse response, String responseString) {
        String tag = getTag();
        // Empty reply text is mapped to -99 without attempting to parse it.
        if (StringUtil.isEmpty(responseString, true)) {
            LogC.error(tag, "resolveResponse responseStr is null", false);
            response.returnCode = -99;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            String returnCode = JSONHelper.optString(jsonObject, "returnCode");
            String returnDesc = JSONHelper.optString(jsonObject, "returnDesc");
            // When the helper finds no returnCode value, the reply counts as invalid and gets -99.
            if (returnCode == null) {
                LogC.error(TAG, ", returnCode is invalid.", false);
                response.returnCode = -99;
                return;
            }
            // "0" continues to makeResponseData, any other number keeps returnDesc and returns,
            // and text such as "12a" lands in the NumberFormatException branch as -99.
            response.returnCode = Integer.parseInt(returnCode);
            if (response.returnCode != 0) {
                response.returnDesc = returnDesc;
                LogC.error(TAG, ", returnDesc : err " + (" code:" + response.returnCode + " desc:" + returnDesc), false);
                return;
            }
            makeResponseData(response, jsonObject);
        } catch (NumberFormatException e) {
            LogC.error(TAG, ", NumberFormatException : ", false);
            response.returnCode = -99;
        } catch (JSONException e) {
            LogC.error(TAG, ", JSONException : ", false);
            response.returnCode = -99;
        } catch (NoSuchMethodError e) {
            LogC.error(TAG, ", NoSuchMethodError : ", false);
            response.returnCode = -99;
        }
    }
}
