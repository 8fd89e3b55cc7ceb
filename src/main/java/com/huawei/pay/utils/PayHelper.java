package com.huawei.pay.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.bean.ParseResult;
import com.huawei.pay.bean.InitParams;
import com.huawei.pay.model.PayResult;
import com.huawei.pay.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a pay or pay-result query reply (the server's JSON) as the checkout's ResponseParser
 * reads its replies: "returnCode" decides success, processing (a query still running) or a known
 * failure, whose code is "errCode" when the reply names one.
 */
public final class PayHelper {
    private PayHelper() {
    }

    public static PayResult parsePayResult(boolean isQuery, String response, InitParams initParams,
            Context context) {
        String returnCode = "-1";
        String errCode = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                returnCode = json.optString("returnCode", "-1");
                errCode = json.optString("errCode", null);
            } catch (JSONException e) {
                LogUtil.error("parsePayResult: reply is no JSON");
            }
        }
        ParseResult parsed = isQuery ? ResponseParser.parseQueryResponse(false, returnCode, initParams, context)
                : ResponseParser.parsePayResponse(returnCode, initParams, context);
        PayResult result = new PayResult();
        result.returnCode = parsed.returnCode;
        result.errMsg = parsed.errMsg;
        result.isSuccess = parsed.success;
        result.isProcessing = parsed.pending;
        result.isFailed = parsed.failed;
        result.errorCode = TextUtils.isEmpty(errCode) ? parsed.errorCode : errCode;
        return result;
    }
}
