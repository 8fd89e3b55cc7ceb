/*
 * Reports a permission request result to a JavaScript callback in a WebView. PermissionsManager
 * calls onRequestPermissionsSucess or onRequestPermissionsFail, which post a call of
 * callbackName(true) or callbackName(false) to the WebView's thread. checkCallbackDefinition lets
 * a caller first learn whether that name refers to a JavaScript function. It evaluates typeof on
 * the name and passes the boolean answer to a ValueCallback.
 */
package com.huawei.wallet.base.callback;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;

public class RequestPermissionJsCallback implements PermissionsManager.PermissionsResultsCallbackEx {
    /**
     * The double quotes are part of the value because evaluateJavascript returns the result
     * JSON-encoded, so typeof of a function arrives as "function" with quotes.
     */
    public static final String FUNCTION_TYPE = "\"function\"";
    public static final String JS_PREFIX = "javascript:";
    public static final String REQUEST_CAMERA_PERMISSION_RESULT = "requestCameraPermissionResult";
    public static final String TAG = "RequestPermissionJsCallback";

    /**
     * 获取js回调接口
     */
    public final String callbackName;

    /**
     * webView实例
     */
    public final WebView webView;

    /**
     * 构造方法
     * @param webView 页面容器
     * @param callbackName Js回调接口
     */
    public RequestPermissionJsCallback(WebView webView, String callbackName) {
        this.webView = webView;
        this.callbackName = callbackName;
    }

    public final void handleTypeResult(ValueCallback<Boolean> result, String typeCallback) {
        boolean isFunctionType = false;
        // Any other answer, such as "undefined" or null, counts as not a function.
        if (TextUtils.equals(typeCallback, FUNCTION_TYPE)) {
            isFunctionType = true;
        }
        // The caller gets its answer before the page logs the console error for a missing
        // function.
        result.onReceiveValue(isFunctionType);
        if (!isFunctionType) {
            this.webView.evaluateJavascript(JS_PREFIX + "console.error('Callback function is undefined')", null);
        }
    }

    public final void queryCallbackType(ValueCallback<Boolean> result) {
        this.webView.evaluateJavascript(JS_PREFIX + "(typeof " + this.callbackName + ")",
                typeCallback -> handleTypeResult(result, typeCallback));
    }

    public final void sendPermissionDenied() {
        this.webView.evaluateJavascript(JS_PREFIX + this.callbackName + "(false)", null);
    }

    public final void sendPermissionGranted() {
        this.webView.evaluateJavascript(JS_PREFIX + this.callbackName + "(true)", null);
    }

    public void checkCallbackDefinition(ValueCallback<Boolean> result) {
        LogC.info(TAG, "Checking callback definition.", false);
        // WebView methods must run on the UI thread, so the typeof query is posted rather than
        // evaluated on the caller's thread.
        this.webView.post(() -> queryCallbackType(result));
    }

    @Override
    public void onRequestPermissionsFail() {
        LogC.info(TAG, "Permissions denied.", false);
        // Posted for the same UI-thread reason, since the permission result may arrive from
        // another thread.
        this.webView.post(() -> sendPermissionDenied());
    }

    @Override
    public void onRequestPermissionsSucess() {
        LogC.info(TAG, "Permissions granted.", false);
        this.webView.post(() -> sendPermissionGranted());
    }
}
