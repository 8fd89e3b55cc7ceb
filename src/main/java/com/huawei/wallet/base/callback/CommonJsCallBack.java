/*
 * Sends a native result Bundle back to a JavaScript function in a WebView. onResult picks the
 * callback name and checks its inputs. It then reports the result through
 * WalletWebViewActivityUtil and calls the function with the bundle serialized as JSON inside a
 * single-quoted string argument. The constants name bundle keys and code values for building
 * results, and only RESULT_CODE_KEY is read here.
 */
package com.huawei.wallet.base.callback;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class CommonJsCallBack {
    public static final int ERROR_CODE_1 = 6010001;
    public static final int ERROR_CODE_2 = 6010002;
    public static final int ERROR_CODE_3 = 6010003;
    public static final int ERROR_CODE_4 = 6010004;
    public static final int ERROR_CODE_5 = 6010005;
    public static final int ERROR_CODE_6 = 6010006;
    public static final int ERROR_CODE_7 = 6010007;
    public static final String MSG_KEY = "msg";
    public static final String RESULT_CODE_KEY = "hw_js_callBack_result_code";
    public static final int RESULT_SUCCESS = 0;
    public static final String STATUS_CODE_00 = "00";
    public static final String STATUS_CODE_01 = "01";
    public static final String STATUS_CODE_02 = "02";
    public static final String STATUS_CODE_03 = "03";
    public static final String STATUS_CODE_04 = "04";
    public static final String STATUS_CODE_99 = "99";
    public static final String STATUS_CODE_KEY = "statusCode";
    public static final String TAG = "CommonJsCallBack";
    /**
     * Default JavaScript function name, used when onResult gets an empty one. It stays null with
     * the one-argument constructor.
     */
    public String callbackName;
    public WebView webView;

    public CommonJsCallBack(WebView webView) {
        this.webView = webView;
    }

    public CommonJsCallBack(WebView webView, String callbackName) {
        this.webView = webView;
        this.callbackName = callbackName;
    }

    public void onResult(String containerId, String commandId, String callbackName, Bundle resultBundle) {
        String cbName = this.callbackName;
        // The per-call name takes priority, e.g. with this.callbackName "cb" and an empty
        // argument, the function cb is called.
        if (TextUtils.isEmpty(callbackName)) {
            callbackName = cbName;
        }
        // When the WebView or both names are missing, or the bundle is null, nothing is reported
        // or sent and only an error is logged.
        if (this.webView == null || TextUtils.isEmpty(callbackName)) {
            LogC.error(TAG, "onResult webView is null or callbackName is empty", false);
        } else if (resultBundle == null) {
            LogC.error(TAG, "bundle is null", false);
        } else {
            // Bundle.getInt yields 0 when the key is absent, which is the same value as
            // RESULT_SUCCESS.
            LogC.debug(TAG, "onCommonResult event is " + commandId + ",callbackName is " + callbackName + ",resultCode is " + resultBundle.getInt(RESULT_CODE_KEY), false);
            WalletWebViewActivityUtil.reportJsCallbackResult(containerId, commandId, resultBundle);
            // Backslashes are doubled before quotes are escaped, so a JSON value a'b becomes a\'b
            // and stays inside the quotes. Escaping quotes first would double the backslash just
            // added for the quote.
            WalletWebViewActivityUtil.sendJsCallback(this.webView, callbackName, "('" + JsonUtil.toJson(resultBundle).replace("\\", "\\\\").replace("'", "\\'") + "')");
        }
    }
}
