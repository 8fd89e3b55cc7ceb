package com.huawei.wallet.nfc.bankcard.unionpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

public class UnionAccountAuthJsCallBack {
    public static final String AUTH_JS_RESULT_EVENT = "wallet_auth_js_result";
    public static final String TAG = "UnionAccountAuthJsCallBack";

    /**
     * A null WebView returns before anything is reported. Each known error code replaces the
     * caller's message with a localized string, "6010003" blanks it, and any other code keeps it.
     * For example, code "6010003" with message "x" is reported as "6010003," and the page receives
     * an empty third argument.
     */
    public static void onError2(final String event, final String errorCode, final String errorMessage, final String promo, final WebView webView) {
        if (webView == null) {
            LogC.logError(TAG, "onError webView == null", false);
            return;
        }
        LogC.log(TAG, "onError event is " + event + " and errorCode is " + errorCode, false);
        String errorMessage2 = errorMessage;
        if (TextUtils.equals(errorCode, "6010003")) {
            errorMessage2 = "";
        } else if (TextUtils.equals(errorCode, "6010002")) {
            errorMessage2 = webView.getContext().getString(R.string.returnCodex900003des);
        } else if (TextUtils.equals(errorCode, "6010004")) {
            errorMessage2 = webView.getContext().getString(R.string.bankcard_pos_unknown_error);
        } else if (TextUtils.equals(errorCode, "6010005")) {
            errorMessage2 = webView.getContext().getString(R.string.bankcard_pos_server_error);
        } else if (TextUtils.equals(errorCode, "6010001")) {
            errorMessage2 = webView.getContext().getString(R.string.error_no_network_failed);
        }
        final String errorMessage3 = errorMessage2;
        reportAuthResult(event, errorCode + "," + errorMessage3, false);
        // loadUrl is posted so it runs on the WebView's own thread.
        webView.post(new Runnable() {
            public void run() {
                if (webView != null) {
                    String promoNonNull = promo;
                    // A null promo is sent as an empty string.
                    if (promoNonNull == null) {
                        promoNonNull = "";
                    }
                    String url = "javascript:onError('" + escapeJsString(event) + "','" + escapeJsString(errorCode) + "','" + escapeJsString(errorMessage3) + "','" + EncodeUtil.l(promoNonNull) + "')";
                    webView.loadUrl(url);
                    WebViewInstrumentation.loadUrl(webView, url);
                    return;
                }
                LogC.logWarning(UnionAccountAuthJsCallBack.TAG, "Runnable webView is null", false);
            }
        });
    }

    /**
     * The bundle is serialized to JSON. If the WebView is null, the JSON is null or the event is
     * empty, the method returns without reporting. Otherwise the same JSON text is reported and
     * passed to the page as the second argument.
     */
    public static void onSuccess3(final String event, Bundle bundle, final String promo, final WebView webView) {
        LogC.log(TAG, "onSuccess event is " + event, false);
        final String jsResult = JsonUtil.toJson(bundle);
        if (webView == null || jsResult == null || TextUtils.isEmpty(event)) {
            LogC.logWarning(TAG, "onSuccess webView or jsResult is null ", false);
            return;
        }
        reportAuthResult(event, jsResult, true);
        webView.post(new Runnable() {
            public void run() {
                if (webView != null) {
                    String promoNonNull = promo;
                    if (promoNonNull == null) {
                        promoNonNull = "";
                    }
                    String url = "javascript:onSuccess('" + escapeJsString(event) + "','" + escapeJsString(jsResult) + "','" + EncodeUtil.l(promoNonNull) + "')";
                    webView.loadUrl(url);
                    WebViewInstrumentation.loadUrl(webView, url);
                    return;
                }
                LogC.logWarning(UnionAccountAuthJsCallBack.TAG, "Runnable webView is null", false);
            }
        });
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    /**
     * Success sets the event and scene results to "0" and "0", and failure sets them to "001" and
     * "-1". The name becomes the issue id, and the description is the raw result or "code,message"
     * text.
     */
    public static void reportAuthResult(String name, String resultDes, boolean isRight) {
        HianalyticsSceneInfo info = new HianalyticsSceneInfo(AUTH_JS_RESULT_EVENT, AUTH_JS_RESULT_EVENT, "", 0);
        if (isRight) {
            info.setEventResult("0");
            info.setSceneResult("0");
        } else {
            info.setEventResult("001");
            info.setSceneResult("-1");
        }
        info.setEventResultDes(resultDes);
        info.setIssueId(name);
        WalletHiAnalytics.onEvent(0, info.getSceneId(), info.toLogMap());
    }
}
