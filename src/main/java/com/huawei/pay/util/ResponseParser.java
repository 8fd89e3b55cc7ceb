package com.huawei.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.bean.InitParams;
import com.huawei.pay.bean.ParseResult;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.model.AlipayOrderResponse;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.pay.response.PayResponse;
import com.huawei.pay.server.payapi.iface.pay.response.PayResultQueryResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads what PayManager hands to the checkout screen's handler (a response object, or the error
 * code as a String) into a ParseResult, and keeps the outcome in the session's payResponse for the
 * result screen.
 */
public final class ResponseParser {
    /** Query codes that mean the payment is still being processed. */
    private static final String CODE_PROCESSING = "client10005";
    private static final String CODE_PROCESSING_2 = "client10008";

    private ResponseParser() {
    }

    public static ParseResult parsePayResponse(Object response, InitParams initParams, Context context) {
        ParseResult result = read(response, context);
        if (response instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) response;
            result.remainingTimes = payResponse.getRemainingAttempts();
            result.lockTime = payResponse.getLockRemainSeconds();
            keep(initParams, result, payResponse.getOrderNo(), null);
        } else {
            keep(initParams, result, null, null);
        }
        return result;
    }

    public static ParseResult parseQueryResponse(boolean needAuth, Object response, InitParams initParams,
            Context context) {
        ParseResult result = read(response, context);
        result.pending = CODE_PROCESSING.equals(result.returnCode) || CODE_PROCESSING_2.equals(result.returnCode);
        if (response instanceof PayResultQueryResponse) {
            PayResultQueryResponse query = (PayResultQueryResponse) response;
            result.errorCode = query.getErrCode() == null ? result.returnCode : query.getErrCode();
            keep(initParams, result, query.getOrderId(), query.getAmount());
        } else {
            keep(initParams, result, null, null);
        }
        return result;
    }

    private static ParseResult read(Object response, Context context) {
        ParseResult result = new ParseResult();
        if (response instanceof RequestResponseBase) {
            RequestResponseBase base = (RequestResponseBase) response;
            result.returnCode = base.getReturnCode();
            result.errMsg = ReturnCodeStatus.getReturnMessage(context, base);
        } else {
            result.returnCode = response == null ? "-1" : String.valueOf(response);
            result.errMsg = ReturnCodeStatus.getErrorMessage(context, result.returnCode, null);
        }
        result.errorCode = result.returnCode;
        result.success = "0".equals(result.returnCode);
        result.failed = !result.success && ReturnCodeStatus.isKnownReturnCode(result.returnCode);
        return result;
    }

    private static void keep(InitParams initParams, ParseResult result, String orderId, String amount) {
        if (initParams == null) {
            return;
        }
        com.huawei.pay.model.PayResponse payResponse = initParams.payResponse == null
                ? new com.huawei.pay.model.PayResponse() : initParams.payResponse;
        payResponse.returnCode = result.returnCode;
        payResponse.errMsg = result.errMsg;
        if (orderId != null) {
            payResponse.orderId = orderId;
        }
        if (amount != null) {
            payResponse.amount = amount;
        }
        initParams.payResponse = payResponse;
    }

    /**
     * Reads an Alipay order reply (the JSON AlipayRequest hands on): returnCode "0" is success,
     * with orderId, customerNumber (the partner), alipayNotifyURL and sign. Unreadable text gives
     * a failed order without a return code.
     */
    public static AlipayOrderResponse parseOrderResponse(String response) {
        AlipayOrderResponse order = new AlipayOrderResponse();
        if (TextUtils.isEmpty(response)) {
            return order;
        }
        try {
            JSONObject json = new JSONObject(response);
            order.returnCode = json.optString("returnCode", null);
            order.hasReturnCode = !TextUtils.isEmpty(order.returnCode);
            order.success = "0".equals(order.returnCode);
            order.orderNo = json.optString("orderId");
            order.partner = json.optString("customerNumber");
            order.notifyUrl = json.optString("alipayNotifyURL");
            order.sign = json.optString("sign");
        } catch (JSONException e) {
            PayLog.error("parseOrderResponse JSONException");
        }
        return order;
    }
}
