/*
 * Forwards WebView events to an AWebViewRootViewCallBack under its own method names: page finish
 * goes to shouldOverrideUrl, page start to onPageStarted, and SSL and request-based errors to
 * onReceivedSslError and onReceivedResourceError. Page starts are forwarded only for the
 * configured url. Link navigation is taken over, unless the callback's onPageFinished claims it;
 * the client then loads the url itself after onUrlLoading approves it.
 */
package com.huawei.wallet.base.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.wallet.base.webview.base.BuildConfig;
import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 自定义WebViewClient
 *
 */
public class CommonWebViewClient extends WebViewClient {
    private static final String TAG = "CommonWebViewClient";

    private BuildConfig buildConfig;

    private AWebViewRootViewCallBack parentCallBack;

    public CommonWebViewClient(AWebViewRootViewCallBack callBack, BuildConfig buildConfig) {
        this.buildConfig = buildConfig;
        parentCallBack = callBack;
    }

    /**
     * url 放行
     *
     * @param view view
     * @param url  url
     */
    private void loadUrlIfAllowed(WebView view, String url) {
        if (view != null) {
            // A refused url is simply not loaded and nothing else is reported.
            boolean isAllow = parentCallBack.onUrlLoading(url);
            if (isAllow) {
                view.loadUrl(url);
                WebViewInstrumentation.loadUrl(view, url);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The legacy error callback only logs; errors reach the callback through the request-based
        // overload below.
        LogC.infoWithFlag(TAG,
                "onReceivedError : errorCode = " + errorCode + "description " + description, false);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogC.infoWithFlag(TAG, "onPageFinished", false);
        parentCallBack.shouldOverrideUrl(view, url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogC.infoWithFlag(TAG, "onPageStarted", false);
        // With no configuration, page starts are not forwarded, so the watchdog and progress
        // overlay never start.
        if (null == buildConfig) {
            return;
        }
        // A redirect or link to any other url does not match, so only the configured page starts
        // the watchdog and progress overlay.
        boolean isLoadSignal = url != null && url.equals(buildConfig.getUrl());
        if (isLoadSignal) {
            parentCallBack.onPageStarted(view, url, favicon);
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogC.infoWithFlag(TAG, "onReceivedSslError", false);
        parentCallBack.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the callback claims the url, false lets the WebView load it itself; otherwise true
        // means the client handles it, and an empty url is dropped.
        if (parentCallBack.onPageFinished(view, url)) {
            LogC.infoWithFlag(TAG, "child shouldOverrideUrlLoading is init", false);
            return false;
        } else {
            if (TextUtils.isEmpty(url)) {
                LogC.errorWithFlagRaw(TAG, "shouldOverrideUrlLoading url is empty ", false);
            } else {
                LogC.infoWithFlag(TAG, "shouldOverrideUrlLoading loadUrl", false);
                loadUrlIfAllowed(view, url);
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogC.infoWithFlag(TAG, "onReceivedError", false);
        parentCallBack.onReceivedResourceError(view, request, error);
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The base implementation passes the request's url to the String overload above, so both
        // paths share the same handling.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
