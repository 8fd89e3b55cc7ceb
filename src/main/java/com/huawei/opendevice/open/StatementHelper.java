package com.huawei.opendevice.open;

import android.webkit.JavascriptInterface;

/**
 * Joins a statement page to its StatementCallback: the page calls onClose() or onResult(text) on
 * its "StatementCallback" object and the callback is told.
 */
public final class StatementHelper {
    private StatementHelper() {
    }

    public static void attach(BaseWebActivity activity, final StatementCallback callback) {
        if (activity == null || activity.webView == null || callback == null) {
            return;
        }
        activity.webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onClose() {
                callback.onClose();
            }

            @JavascriptInterface
            public void onResult(String result) {
                callback.onResult(result);
            }
        }, "StatementCallback");
    }
}
