/*
 * Passes each WebViewClient callback it overrides straight to a wrapped client and returns that
 * client's result unchanged. Subclasses override single callbacks, do their own work, and then
 * call super so the wrapped client still sees the event. Decisions such as overriding a URL,
 * intercepting a request or answering an auth, certificate or SSL handler therefore stay with the
 * wrapped client.
 */
package com.huawei.petalpay.usercommon.base.bi.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards every WebViewClient callback to the wrapped client.
 */
public class WebViewClientDecorator extends WebViewClient {
    private static final String TAG = "WebViewClientDecorator";

    /**
     * Set once in the constructor and used by every override; a null delegate fails with a
     * NullPointerException on the first callback.
     */
    protected final WebViewClient target;

    public WebViewClientDecorator(WebViewClient delegate) {
        target = delegate;
    }

    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Whatever the wrapped client returns, including null for no interception, goes back to
        // WebView as is.
        return target.shouldInterceptRequest(view, request);
    }

    @Override
    @TargetApi(24)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A true result from the wrapped client means it has taken over this navigation and
        // WebView will not load the URL.
        return target.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        target.onLoadResource(view, url);
    }

    @Override
    @TargetApi(23)
    public void onPageCommitVisible(WebView view, String url) {
        target.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        target.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        target.onPageStarted(view, url, favicon);
    }

    @Override
    @TargetApi(21)
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // The request is handed on untouched; proceeding, ignoring or cancelling it is left to the
        // wrapped client.
        target.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(
            WebView view, HttpAuthHandler handler, String host, String realm) {
        // The handler reaches the wrapped client unchanged, so that client alone decides whether
        // to proceed or cancel.
        target.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    @TargetApi(23)
    public void onReceivedHttpError(
            WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        target.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(
            WebView view, String realm, String account, String args) {
        target.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The SSL handler is passed through, so whether the load goes on after an SSL error is the
        // wrapped client's choice.
        target.onReceivedSslError(view, handler, error);
    }

    @Override
    @TargetApi(26)
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // By the WebView contract a false result lets the system kill the app after the renderer
        // is gone, so this return value matters.
        return target.onRenderProcessGone(view, detail);
    }

    @Override
    @TargetApi(27)
    public void onSafeBrowsingHit(
            WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // The wrapped client decides how the safe browsing response is answered.
        target.onSafeBrowsingHit(view, request, threatType, callback);
    }


    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        target.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // Passed through so the wrapped client chooses between the cancel and continue messages.
        target.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        target.onUnhandledKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return target.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Passed through so the wrapped client chooses whether the form is resent.
        target.onFormResubmission(view, dontResend, resend);
    }

    /**
     * The older String overloads are forwarded too, so WebView versions that call them still reach
     * the wrapped client.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return target.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return target.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        target.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Both onReceivedError overloads are forwarded, so the wrapped client gets errors whichever
     * form WebView uses.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        target.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @TargetApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        target.onReceivedError(view, request, error);
    }
}
