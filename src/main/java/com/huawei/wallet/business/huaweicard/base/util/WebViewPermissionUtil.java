/*
 * Bridges a camera permission request from a web page to the native permission manager and reports
 * the outcome to the page. The page gets the result by a call to its global
 * requestCameraPermissionResult function with true or false. requestCameraPermission asks
 * PermissionsManager, logs and sends a BI event. A RuntimeException is reported to the crash
 * handler and written to the page console. The callback class posts each evaluateJavascript call
 * to the web view's thread, and checkCallbackDefinition lets a caller first confirm that the page
 * defines the function.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.webkit.ValueCallback;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.log.CrashHandler;

public final class WebViewPermissionUtil {
    public static final String TAG = WebViewPermissionUtil.class.getSimpleName();

    public static final String JS_PREFIX = "javascript:";

    /**
     * Writes an error to the page console; it has to run on the web view's thread, which is why
     * the catch block posts it.
     */
    public static void reportRuntimeError(SafeWebView webView) {
        webView.evaluateJavascript("javascript:console.error('Android Native Runtime Exception')", null);
    }

    /**
     * safeWebView is used only to report a failure, while grant and denial go through the
     * callback's own web view. The BI event is sent after the request call, so a RuntimeException
     * from the request skips it, and reason appears only in log and BI text.
     */
    public static void requestCameraPermission(WalletWebViewActivity activity, SafeWebView safeWebView, String packageName, String reason, RequestCameraPermissionJsCallback callback) {
        try {
            PermissionsManager.getInstance().requestCameraPermission(activity, callback);
            LogHuaweiCard.info(TAG, "Requested camera permission", false);
            String logInfo = packageName + " requested camera permission at :" + reason;
            LogHuaweiCard.debug(TAG, logInfo, false);
            DevOpsBiUtil.reportEvent("HuaweiCard_001", "apply_huawei_card_by_H5", "0", logInfo, "0", "0", new BiExtendData(packageName, null));
        } catch (RuntimeException e) {
            CrashHandler.getInstance().reportException(e, "crash_on_hwc_business");
            LogHuaweiCard.error(TAG, "Request camera permission error", false);
            safeWebView.post(() -> WebViewPermissionUtil.reportRuntimeError(safeWebView));
        }
    }

    public static final class RequestCameraPermissionJsCallback implements PermissionsManager.PermissionsResultsCallbackEx {
        /**
         * evaluateJavascript returns its result as JSON, so a typeof result of function arrives
         * wrapped in quotes and the constant needs them.
         */
        public static final String FUNCTION_TYPE = "\"function\"";

        public static final String RESULT_CALLBACK = "requestCameraPermissionResult";

        public final SafeWebView webView;

        public RequestCameraPermissionJsCallback(SafeWebView safeWebView) {
            this.webView = safeWebView;
        }

        /**
         * Posted so that evaluateJavascript runs on the web view's thread; valueCallback receives
         * the answer later.
         */
        public void checkCallbackDefinition(ValueCallback<Boolean> valueCallback) {
            LogHuaweiCard.info(WebViewPermissionUtil.TAG, "Checking callback definition", false);
            this.webView.post(() -> {
                queryCallbackType(valueCallback);
            });
        }

        private void queryCallbackType(ValueCallback<Boolean> valueCallback) {
            this.webView.evaluateJavascript("javascript:(typeof requestCameraPermissionResult)", type -> {
                onTypeChecked(valueCallback, type);
            });
        }

        /**
         * Calling equals on the constant keeps a null type from throwing and counts it as
         * undefined, and an undefined function also logs an error to the page console.
         */
        private void onTypeChecked(ValueCallback<Boolean> valueCallback, String type) {
            boolean isDefined = FUNCTION_TYPE.equals(type);
            valueCallback.onReceiveValue(isDefined);
            if (!isDefined)
                this.webView.evaluateJavascript("javascript:console.error('Callback function is undefined')", null);
        }

        /**
         * Posts the false result to the page function on the web view's thread.
         */
        public void onRequestPermissionsFail() {
            LogHuaweiCard.info(WebViewPermissionUtil.TAG, "Camera permission denied", false);
            this.webView.post(() -> WebViewPermissionUtil.RequestCameraPermissionJsCallback.this.notifyDenied());

        }

        private void notifyDenied() {
            this.webView.evaluateJavascript("javascript:requestCameraPermissionResult(false)", null);
        }

        /**
         * Posts the true result to the page function on the web view's thread.
         */
        public void onRequestPermissionsSucess() {
            LogHuaweiCard.info(WebViewPermissionUtil.TAG, "Camera permission granted", false);
            this.webView.post(() -> WebViewPermissionUtil.RequestCameraPermissionJsCallback.this.notifyGranted());

        }

        private void notifyGranted() {
            this.webView.evaluateJavascript("javascript:requestCameraPermissionResult(true)", null);
        }
    }
}
