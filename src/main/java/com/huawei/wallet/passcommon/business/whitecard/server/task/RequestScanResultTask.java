/*
 * Queries the server for a scan result and turns the JSON reply into a nested ScanResult.
 * prepareRequestStr lets the request build its body around a header for the queryScanResult path.
 * readSuccessResponse calls resolveResponse, which parses the raw string and passes it to
 * makeResponseData. That method sets the return code and description. If a scanResult object is
 * present, it descends through parseScanResult into parseOrderInfo, parsePaymentInfo and a Gson
 * decode of appendInfo. Each parse helper returns an empty entity for null input, and a
 * JSONException stops parsing with whatever fields were already set.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.AppendInformation;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.OrderInfo;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.PaymentInfo;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.ScanResult;
import com.huawei.wallet.passcommon.business.whitecard.server.request.RequestScanResultRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.RequestScanResultResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestScanResultTask extends BasePassCardTask<RequestScanResultResponse, RequestScanResultRequest> {
    public static final String TAG = RequestScanResultTask.class.getSimpleName();

    public RequestScanResultTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Copies twelve order fields one to one. A null data object yields an empty OrderInfo rather
     * than null.
     */
    public final OrderInfo parseOrderInfo(JSONObject data) throws JSONException {
        OrderInfo orderInfo = new OrderInfo();
        if (data == null) {
            return orderInfo;
        }
        orderInfo.setPaymentType(JSONHelper.optString(data, "paymentType"));
        orderInfo.setPetalPayOrder(JSONHelper.optString(data, "petalPayOrder"));
        orderInfo.setTn(JSONHelper.optString(data, "tn"));
        orderInfo.setAppId(JSONHelper.optString(data, "appId"));
        orderInfo.setPartnerId(JSONHelper.optString(data, "partnerId"));
        orderInfo.setPrepayId(JSONHelper.optString(data, "prepayId"));
        orderInfo.setPackageValue(JSONHelper.optString(data, "packageValue"));
        orderInfo.setNonceStr(JSONHelper.optString(data, "nonceStr"));
        orderInfo.setTimeStamp(JSONHelper.optString(data, "timeStamp"));
        orderInfo.setSign(JSONHelper.optString(data, "sign"));
        orderInfo.setTransTime(JSONHelper.optString(data, "transTime"));
        orderInfo.setPayOrderNo(JSONHelper.optString(data, "payOrderNo"));
        return orderInfo;
    }

    /**
     * Copies six payment fields one to one. As with orders, null input gives an empty PaymentInfo.
     */
    public final PaymentInfo parsePaymentInfo(JSONObject data) throws JSONException {
        PaymentInfo paymentInfo = new PaymentInfo();
        if (data == null) {
            return paymentInfo;
        }
        paymentInfo.setTransAmount(JSONHelper.optString(data, "transAmount"));
        paymentInfo.setDiscountAmount(JSONHelper.optString(data, "discountAmount"));
        paymentInfo.setLeftBalance(JSONHelper.optString(data, "leftBalance"));
        paymentInfo.setTransTime(JSONHelper.optString(data, "transTime"));
        paymentInfo.setMerchantName(JSONHelper.optString(data, "merchantName"));
        paymentInfo.setTransDesc(JSONHelper.optString(data, "transDesc"));
        return paymentInfo;
    }

    public final ScanResult parseScanResult(JSONObject data) throws JSONException {
        ScanResult result = new ScanResult();
        if (data == null) {
            return result;
        }
        result.setPassTypeIdentifier(JSONHelper.optString(data, "passTypeIdentifier"));
        result.setSerialNumber(JSONHelper.optString(data, "serialNumber"));
        result.setPassVersion(JSONHelper.optString(data, "passVersion"));
        result.setUserDeviceId(JSONHelper.optString(data, "userDeviceId"));
        result.setTimestamp(JSONHelper.optString(data, "timestamp"));
        result.setTransId(JSONHelper.optString(data, "transId"));
        result.setNotifyType(JSONHelper.optString(data, "notifyType"));
        // Each nested section is parsed only when its key exists. getJSONObject and getString
        // throw JSONException on a missing key, and getJSONObject also throws on a value that is
        // not an object.
        if (data.has("orderInfo")) {
            result.setOrderInfo(parseOrderInfo(data.getJSONObject("orderInfo")));
        }
        if (data.has("appendInfo")) {
            // appendInfo arrives as a JSON string that Gson decodes into AppendInformation, with a
            // new Gson instance on each call.
            result.setAppendInfo(new Gson().fromJson(data.getString("appendInfo"), AppendInformation.class));
        }
        if (data.has("paymentInfo")) {
            result.setPaymentInfo(parsePaymentInfo(data.getJSONObject("paymentInfo")));
        }
        return result;
    }

    @Override
    public String prepareRequestStr(RequestScanResultRequest req) {
        if (req == null) {
            return null;
        }
        JSONObject data = req.createRequestData(JSONHelper.createHeaderObject(req.getSrcTransactionID(), "/api/v1/client/queryScanResult", req.getIsNeedServiceTokenAuth()));
        // Null comes back both for a null request and when createRequestData returns null.
        if (data != null) {
            return data.toString();
        }
        return null;
    }

    @Override
    public RequestScanResultResponse readErrorResponse(int errorCode) {
        RequestScanResultResponse result = new RequestScanResultResponse();
        result.returnCode = errorCode;
        return result;
    }

    @Override
    public RequestScanResultResponse readSuccessResponse(String jsonResult) {
        RequestScanResultResponse result = new RequestScanResultResponse();
        resolveResponse(result, jsonResult);
        return result;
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
    public void makeResponseData(CardServerBaseResponse basePassCardResponse, JSONObject data) throws JSONException {
        // A null response passes the cast and is stopped by the check below. Any non-null response
        // must be a RequestScanResultResponse, or the cast throws.
        RequestScanResultResponse result = (RequestScanResultResponse) basePassCardResponse;
        if (result == null) {
            LogC.k(TAG, "makeResponseData is null");
            return;
        }
        // The return code arrives as a string and goes through StringUtil.y before being stored as
        // the response code.
        result.setReturnCode(StringUtil.y(JSONHelper.optString(data, "returnCode")));
        result.setReturnDesc(JSONHelper.optString(data, "returnDesc"));
        // On the resolveResponse path, data is a freshly parsed object and so is non-null. The
        // scanResult section stays unset when its key is absent.
        if (data.has("scanResult")) {
            result.setScanResult(parseScanResult(data.getJSONObject("scanResult")));
        }
    }

    @Override
    public void resolveResponse(CardServerBaseResponse cardServerBaseResponse, String jsonResult) {
        try {
            // Text that is not valid JSON leaves the response as constructed, with only a log
            // entry.
            makeResponseData(cardServerBaseResponse, new JSONObject(jsonResult));
        } catch (JSONException e) {
            LogC.e(TAG, "resolveResponse JSONException");
        }
    }
}
