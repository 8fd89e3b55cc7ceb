/*
 * Stand-in for the platform vendor's secure-utility library: a WebView that starts with file
 * access off and without the platform's legacy script bridges.
 */
package com.huawei.secure.android.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
        harden();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        harden();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        harden();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        harden();
    }

    private void harden() {
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    /** Callers pass false, which sets the client as given. */
    public void setWebViewClient(WebViewClient client, boolean wrap) {
        super.setWebViewClient(client);
    }
}
