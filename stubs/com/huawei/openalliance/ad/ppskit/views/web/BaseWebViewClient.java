/*
 * Stand-in for the ad SDK's base web view client of ad landing pages.
 */
package com.huawei.openalliance.ad.ppskit.views.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handleSslError(view, handler, error);
    }

    /** Handles an SSL error of the page; by default the load is cancelled. */
    public void handleSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
