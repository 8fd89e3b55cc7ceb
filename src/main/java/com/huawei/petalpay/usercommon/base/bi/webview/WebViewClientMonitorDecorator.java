/*
 * Times WebView page loads and reports each outcome as success, timeout or error to devops BI,
 * then forwards every overridden callback to the wrapped client through super. onPageStarted
 * records the source, the start time and the URL being loaded. The error callbacks report only
 * when the failing URL equals that URL. onPageFinished reports timeout or success unless an error
 * was already reported. One WebViewMonitorData instance and the previousStatus field carry state
 * across these callbacks, so results depend on the order in which WebView calls them.
 */
package com.huawei.petalpay.usercommon.base.bi.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.secure.android.common.util.UrlUtil;

public class WebViewClientMonitorDecorator extends WebViewClientDecorator {
    private static final String TAG = "WebViewClientMonitorDecorator";
    /**
     * loading time after which a page counts as timed out
     */
    private static final int FIRST_LOAD_MAX_WAIT_TIME = 30 * 1000;

    private static final String HTTP_ERROR_DESC_PREFIX = "onReceivedHttpError:";
    private static final String SSL_ERROR = "onReceivedSSLError";

    /**
     * Values of previousStatus; only the most recent one matters, and the initial 0 matches none
     * of them.
     */
    private static final int ON_PAGE_STARTED = 1;
    private static final int ON_PAGE_FINISHED = 2;
    private static final int ON_PAGE_SHOULD_OVERRIDE_URL_LOADING = 3;
    private static final int ON_PAGE_ERROR = 4;
    private static final int ON_TIMEOUT = 5;

    /**
     * Reused for every load through this client: URLs, times, result and description are
     * overwritten, and source is filled only once.
     */
    private WebViewMonitorData webviewMonitorData = new WebViewMonitorData();

    private int previousStatus;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view,
            WebResourceRequest request, WebResourceResponse errorResponse) {
        LogPetalPay.info(TAG, "WebView onReceivedHttpError:", false);
        // The status code is appended, so a 404 gives "onReceivedHttpError:404"; the error is
        // reported only if the request URL is the tracked page URL.
        reportBiOnReceivedError(view, HTTP_ERROR_DESC_PREFIX + errorResponse.getStatusCode(),
                request.getUrl().toString());
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogPetalPay.info(TAG, "WebView onReceivedSSLError:", false);
        reportBiOnReceivedError(view, SSL_ERROR, error.getUrl());
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogPetalPay.error(TAG, "WebView onReceivedError: errorCode: " + errorCode, false);
        reportBiOnReceivedError(view, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogPetalPay.info(TAG, "WebView shouldOverrideUrlLoading:", false);
        // Overwriting the status here means an earlier ON_PAGE_ERROR no longer stops the next
        // finish from being timed and reported.
        previousStatus = ON_PAGE_SHOULD_OVERRIDE_URL_LOADING;
        return super.shouldOverrideUrlLoading(view, request);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
            WebResourceError error) {
        LogPetalPay.info(TAG, "WebView onReceivedError:", false);
        // The description is a CharSequence and is converted so it can be compared and stored as a
        // String.
        String description = error.getDescription().toString();
        String failingUrl = request.getUrl().toString();
        reportBiOnReceivedError(view, description, failingUrl);
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogPetalPay.info(TAG, "WebView shouldOverrideUrlLoading:", false);
        previousStatus = ON_PAGE_SHOULD_OVERRIDE_URL_LOADING;
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Reports a timeout or success for the current url once the page has finished loading.
     */
    private void reportBiOnPageFinished(WebView view) {
        // an error for this page has already been reported
        if (ON_PAGE_ERROR == previousStatus) {
            // Clearing the URL makes the next onPageStarted set a fresh start time; previousStatus
            // stays ON_PAGE_ERROR until another callback changes it.
            webviewMonitorData.setCurrentUrl("");
            return;
        }
        if (view == null) {
            return;
        }

        LogPetalPay.info(TAG, "reportBiOnPageFinished. Progress is : " + view.getProgress(), false);
        // With no tracked URL there is nothing to time, for example when a second finish follows
        // one that already reset the state.
        if (TextUtils.isEmpty(webviewMonitorData.getCurrentUrl())) {
            return;
        }

        webviewMonitorData.setEndTime(System.currentTimeMillis());
        // Elapsed time since the start: a start at t and a finish at t+31000 gives 31000, which is
        // over 30000, so the load is reported as a timeout with "loading time 31000ms".
        long usingTime = System.currentTimeMillis() - webviewMonitorData.getStartTime();

        if (usingTime > FIRST_LOAD_MAX_WAIT_TIME) {
            webviewMonitorData.setResult(WebViewMonitorData.LOADING_TIMEOUT);
            webviewMonitorData.setDesc("loading time " + usingTime + "ms");

            reportBi(view, webviewMonitorData);
            previousStatus = ON_TIMEOUT;
            LogPetalPay.error("reportBiOnPageFinished in timeout status", false);
        } else if (view.getProgress() == 100) {
            webviewMonitorData.setResult(WebViewMonitorData.LOADING_SUCCESS);
            webviewMonitorData.setDesc("success");

            reportBi(view, webviewMonitorData);
        }
        // State is reset only after a timeout or full progress; the tracked URL becomes lastUrl
        // only when UrlUtil.g accepts it.
        if (previousStatus == ON_TIMEOUT || view.getProgress() == 100) {
            if (UrlUtil.g(webviewMonitorData.getCurrentUrl())) {
                webviewMonitorData.setLastUrl(webviewMonitorData.getCurrentUrl());
            }
            webviewMonitorData.setCurrentUrl("");
            previousStatus = ON_PAGE_FINISHED;
        }
    }

    /**
     * Failures for any other URL, such as subresources, are only logged. A match sets
     * ON_PAGE_ERROR, so the later finish skips success and timeout, leaving one report per failed
     * load.
     */
    private void reportBiOnReceivedError(WebView view, String description, String failingUrl) {
        LogPetalPay.error(TAG, "WebView onReceivedError: description: " + description, false);
        LogPetalPay.error(TAG, "WebView onReceivedError: failingUrl: " + failingUrl, true);
        if (TextUtils.equals(webviewMonitorData.getCurrentUrl(), failingUrl)) {
            previousStatus = ON_PAGE_ERROR;
            webviewMonitorData.setResult(WebViewMonitorData.LOADING_ERROR);
            webviewMonitorData.setDesc(description);
            webviewMonitorData.setEndTime(System.currentTimeMillis());

            reportBi(view, webviewMonitorData);
        }
    }

    private void setPageStartedData(WebView view, String url) {
        // Computed once per instance from the view's context: the IWebViewClassification
        // identifier if the context implements it, otherwise the context class's toString().
        if (TextUtils.isEmpty(webviewMonitorData.getSource())) {
            Context ctx = view.getContext();
            String source = ctx instanceof IWebViewClassification
                    ? ((IWebViewClassification) ctx).getIdentifier()
                    : ctx.getClass().toString();
            webviewMonitorData.setSource(source);
        }

        // The start time is set only when no URL is tracked, so a second start before the finish
        // (a redirect) keeps the first start time, and the earlier URL becomes lastUrl if none is
        // stored yet.
        if (TextUtils.isEmpty(webviewMonitorData.getCurrentUrl())) {
            webviewMonitorData.setStartTime(System.currentTimeMillis());
        } else if (TextUtils.isEmpty(webviewMonitorData.getLastUrl())
                && UrlUtil.g(webviewMonitorData.getCurrentUrl())) {
            webviewMonitorData.setLastUrl(webviewMonitorData.getCurrentUrl());
        }
        webviewMonitorData.setCurrentUrl(url);

        previousStatus = ON_PAGE_STARTED;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogPetalPay.info(TAG, "WebView onPageFinished:", false);
        // Reporting happens before the wrapped client's onPageFinished runs.
        reportBiOnPageFinished(view);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogPetalPay.info(TAG, "WebView onPageStarted", false);
        setPageStartedData(view, url);
        super.onPageStarted(view, url, favicon);
    }

    public WebViewClientMonitorDecorator(WebViewClient target) {
        super(target);
    }

    /**
     * Public and overridable, so a subclass can send monitor data elsewhere; here it goes to
     * DevOpsBiUtil.reportWebViewData.
     */
    public void reportBi(WebView view, WebViewMonitorData monitorData) {
        DevOpsBiUtil.reportWebViewData(view, monitorData);
    }
}
