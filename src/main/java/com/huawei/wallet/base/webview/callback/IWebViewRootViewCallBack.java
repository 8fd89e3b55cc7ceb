package com.huawei.wallet.base.webview.callback;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Root-view callback contract for refresh, network, loading, back navigation, sharing and page
 * load events. AWebViewRootViewCallBack gives every method a false-returning default, so a
 * subclass overrides only what it handles.
 */
public interface IWebViewRootViewCallBack extends BaseCallback
{
    /**
     * This method is called up on refresh state receiving.
     *
     */
    boolean onRefresh();

    /**
     * This method is called up on network state receiving.
     *
     */
    boolean onNetworkChanged(boolean isValid);

    /**
     * This method is called up on loading state receiving.
     *
     */
    boolean onLoadingState(boolean isLoading);

    /**
     * This method is called up on backpress state receiving.
     *
     */
    boolean onBackPressed();

    /**
     * This method is called up on can go state receiving.
     *
     */
    boolean canGoBack();

    /**
     * Called when the root view starts; the only hook here with no return value, so it cannot
     * report handling.
     */
    void onStart();

    /**
     * This method is called when the webview is about to load a url.
     *
     */
    boolean shouldOverrideUrl(WebView webView, String url);

    /**
     * This method is called during webview page started.
     *
     */
    boolean onPageStarted(WebView webView, String url, Bitmap favIcon);

    /**
     * This method is called during webview page finished.
     *
     */
    boolean onPageFinished(WebView webView, String url);

    /**
     * This method is called during webview request failed.
     *
     */
    boolean onReceivedError(WebView webView, int errorCode, String description, String url);

    /**
     * This method is called during webview resource failed.
     *
     */
    boolean onReceivedResourceError(WebView webView, WebResourceRequest request, WebResourceError error);

    /**
     * This method is called during webview ssl certificate error.
     *
     */
    boolean onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);
}
