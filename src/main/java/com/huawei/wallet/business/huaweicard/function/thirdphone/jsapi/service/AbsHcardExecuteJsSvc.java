/*
 * Sends a response object to the page in a WebView as JSON, URL-encoded and passed to
 * window.WebViewJavascriptBridge.onResolve. sendResponse checks its inputs and posts to the UI
 * thread, sendResponseToJs builds and runs the script, and logJsCallSuccess logs once the WebView
 * reports the script has finished.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public abstract class AbsHcardExecuteJsSvc {
    public static final String TAG = "AbsHcardExecuteJsSvc";

    public static final String RESOLVE_SCRIPT_FORMAT = "window.WebViewJavascriptBridge.onResolve('%s');";

    /**
     * A null Activity or WebView drops the response after logging, with no retry, so the page
     * never gets an answer for that transaction.
     */
    public <T extends HcardJsResponse> void sendResponse(Activity activity, WebView webView, T value) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }
        if (webView == null) {
            LogHuaweiCard.error(TAG, "webView is null...", false);
            return;
        }
        // WebView calls must run on the UI thread, so the send is posted there instead of running
        // on the caller's thread.
        activity.runOnUiThread(() -> sendResponseToJs(value, webView));
    }

    public static void sendResponseToJs(HcardJsResponse value, WebView webView) {
        try {
            // the JSON is URL-encoded so it can sit inside the quoted JS string argument
            String redirect = URLEncoder.encode(new Gson().toJson(value), StandardCharsets.UTF_8.name());
            // For example {"a":"b c"} becomes %7B%22a%22%3A%22b+c%22%7D, so no quote can close the
            // '%s' literal; the page has to decode '+' as a space.
            String formattedScript = String.format(Locale.ROOT, RESOLVE_SCRIPT_FORMAT, redirect);
            LogHuaweiCard.debug(TAG, "begin to call js... | tid: " + value.getTransactionId(), false);
            webView.evaluateJavascript(formattedScript, string -> logJsCallSuccess(value, string));
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.error(TAG, "catch UnsupportedEncodingException...", false);
        }
    }

    public static void logJsCallSuccess(HcardJsResponse value, String str) {
        LogHuaweiCard.debug(TAG, "success to call js...| tid: " + value.getTransactionId(), false);
    }
}
