package com.caldenex.shexpress.ui.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Loads pages inside MosWebView and tells its page load listener. */
final class MosWebViewClient extends WebViewClient {
    private final MosWebView webView;

    MosWebViewClient(MosWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webView.pageLoadListener != null) {
            webView.pageLoadListener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView.pageLoadListener != null) {
            webView.pageLoadListener.onPageFinished(url);
        }
    }
}
