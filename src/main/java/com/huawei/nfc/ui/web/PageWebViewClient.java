package com.huawei.nfc.ui.web;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page once loaded, or the network-failure layout when the main page fails.
 */
public class PageWebViewClient extends WebViewClient {
    private final WebViewActivity activity;

    public PageWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.shouldLoad) {
            activity.progressBarLayout.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            activity.shouldLoad = false;
            activity.progressBarLayout.setVisibility(View.GONE);
            activity.webView.setVisibility(View.GONE);
            activity.networkFailLayout.setVisibility(View.VISIBLE);
        }
    }
}
