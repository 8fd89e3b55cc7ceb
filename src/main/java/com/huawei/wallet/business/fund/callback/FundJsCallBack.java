/*
 * Delivers the outcome of a web-page call to one FundResult listener. reportSuccess and
 * reportError check the WebView and event name, and errors are serialised with Gson from a
 * FundJsResultInfo. Both then go through finishWithResult, which hands the string to the listener
 * and clears it. Any later result is only logged and returned.
 */
package com.huawei.wallet.business.fund.callback;

import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.wallet.business.fund.entity.FundJsResultInfo;
import com.huawei.wallet.business.fund.util.LogFund;

public class FundJsCallBack {
    public static final String TAG = "FundJsCallBack";
    public WebView webView;
    public FundResult resultCallback;
    public FundJsCallBack(WebView webView, FundResult resultCallback) {
        this.webView = webView;
        this.resultCallback = resultCallback;
    }

    /**
     * Nulling the callback after the first call makes delivery one-shot. Event and code are used
     * only in the log line.
     */
    public String finishWithResult(String event, int code, String jsResult) {
        LogFund.debug(TAG, "callResult event is " + event + " and code is " + code, false);
        if (resultCallback != null) {
            resultCallback.onResult(jsResult);
            resultCallback = null;
        }
        return jsResult;
    }

    public void reportError(String event, int errorCode, String errorMsg) {
        LogFund.debug(TAG, "onError event is " + event + " and errorCode is " + errorCode, false);
        FundJsResultInfo fundJsResultInfo = new FundJsResultInfo();
        fundJsResultInfo.setResultCode(errorCode);
        fundJsResultInfo.setResultMsg(errorMsg);
        // A null WebView or empty event logs code -99, but the serialised JSON still carries the
        // caller's errorCode and message.
        if (webView == null || TextUtils.isEmpty(event)) {
            LogFund.info(TAG, "onError webView is null", false);
            finishWithResult(event, -99, new Gson().toJson(fundJsResultInfo));
        } else {
            finishWithResult(event, errorCode, new Gson().toJson(fundJsResultInfo));
        }
    }

    public void reportSuccess(String event, String jsResult) {
        LogFund.debug(TAG, "onSuccess event is " + event, false);
        // On this path the listener receives an empty string instead of jsResult.
        if (webView == null || jsResult == null || TextUtils.isEmpty(event)) {
            LogFund.info(TAG, "onSuccess webView or jsResult is null", false);
            finishWithResult(event, -99, "");
        } else {
            finishWithResult(event, 0, jsResult);
        }
    }
}
