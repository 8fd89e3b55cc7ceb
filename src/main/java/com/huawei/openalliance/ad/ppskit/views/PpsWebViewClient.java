/*
 * Serves WebView requests from a preload disk cache when a cached copy exists, stops navigation to
 * hosts that the app configuration blocks, drives a progress bar, and reports load errors to the
 * page callback on a background thread. Most callbacks go to an optional wrapped client, or to the
 * platform default when none is set. An optional override client gets the first say on URL loading
 * and also sees page start and finish. Main-frame errors set errorOccurred and hide the progress
 * bar; without a wrapped client they also replace the page with about:blank.
 * shouldHandleNavigation reads and clears the shared flags, so the load listener's onPageLoaded
 * fires at most once per instance.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.CacheStore;
import com.huawei.openalliance.ad.ppskit.CacheStoreFactory;
import com.huawei.openalliance.ad.ppskit.LandingPageListener;
import com.huawei.openalliance.ad.ppskit.WebPageCallback;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;
import com.huawei.openalliance.ad.ppskit.utils.LogMasker;
import com.huawei.openalliance.ad.ppskit.utils.MimeUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;
import com.huawei.openalliance.ad.ppskit.views.web.BaseWebViewClient;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class PpsWebViewClient extends BaseWebViewClient {
    private static final String TAG = "PPSWebViewClient";
    /**
     * Chooses whether progressView is cast to HwProgressBar or to HiProgressBar, so it must match
     * the real type of the view, or the casts in processError, onPageFinished and onPageStarted
     * throw ClassCastException.
     */
    private boolean useHwProgress;
    /**
     * Consulted before wrappedClient in URL loading. When it is set, the load listener's handleUrl
     * is never reached.
     */
    private WebViewClient overrideClient;
    /**
     * Set in onPageStarted and used only to log the load duration in onPageFinished when debug
     * logging is on.
     */
    private long pageStartTime;
    private LandingPageListener loadListener;

    private WebPageCallback callback;

    /**
     * When set, takes almost every callback in place of the superclass default. Its presence also
     * stops the about:blank fallback on main-frame errors.
     */
    private WebViewClient wrappedClient;

    private View progressView;

    /**
     * Only ever set to true, never back to false, which is what limits onPageLoaded to a single
     * call per instance.
     */
    private boolean redirectHandled = false;

    /**
     * Created lazily by getCacheManager and reused by both shouldInterceptRequest overloads.
     */
    private CacheStore cacheManager;

    /**
     * Set by processError and cleared by shouldHandleNavigation, so the next real page finish
     * after an error does not count as a load.
     */
    private boolean errorOccurred = false;

    /**
     * Opens the cached file for the cache form of the URL and takes the MIME type from the
     * original URL. If the file is gone after the cache check, FileNotFoundException reaches the
     * caller's catch, and the request then falls through to the wrapped client or default.
     */
    private WebResourceResponse loadCachedResponse(Context context, String url)
            throws FileNotFoundException {
        File file = new File(getCacheManager(context).getFilePath(context, CacheStore.toCacheUrl(url)));
        WebResourceResponse webResponse = new WebResourceResponse(MimeUtils.getMimeType(url), "UTF-8",
                new FileInputStream(file));
        return webResponse;
    }

    /**
     * Hides and resets the bar only when it is visible, so repeated errors on one load do not
     * touch it again.
     */
    private void processError(WebView view) {
        AdLogger.info("PPSWebViewClient", "processError");
        errorOccurred = true;
        if (progressView != null) {
            if (progressView.getVisibility() == View.VISIBLE) {
                progressView.setVisibility(View.GONE);
                if (useHwProgress) {
                    HwProgressBar progressBar = (HwProgressBar) progressView;
                    progressBar.setProgress(0);
                } else {
                    HiProgressBar progressBar = (HiProgressBar) progressView;
                    progressBar.reset();
                }
            }
        }
    }

    /**
     * Older callback with no frame information. It is treated as main frame, which is why the
     * report hardcodes mainframe:true.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description,
            final String failingUrl) {
        AdLogger.warn("PPSWebViewClient", "onReceivedError, errorCode: %d description: %s", errorCode, description);
        processError(webView);
        if (wrappedClient != null) {
            wrappedClient.onReceivedError(webView, errorCode, description,
                    failingUrl);
        } else {
            loadBlankPage(webView, true);
        }
        final int finalErrorCode = errorCode;
        final String finalDescription = description;
        // Reporting runs off the WebView thread, and callback is read when the task runs, not when
        // it is queued.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.reportAdEvent(failingUrl, "onReceivedError",
                            "mainframe:" + true + ", errorCode:" + finalErrorCode + ", desc:" + finalDescription);
                }
            }
        });
    }

    /**
     * Returns the cached file only when a copy exists and MimeUtils supports the URL's type.
     * Otherwise the wrapped client or the default decides.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        String cacheUrl = CacheStore.toCacheUrl(url);
        AdLogger.debug("PPSWebViewClient", "url is : %s, diskCache url is : %s", LogMasker.mask(url),
                LogMasker.mask(cacheUrl));
        Context context = view.getContext();
        // An empty URL or a null context skips both the cache and the wrapped client and goes
        // straight to the superclass.
        if (!TextUtils.isEmpty(url) && context != null) {
            try {
                if (getCacheManager(context).isFileCached(context, cacheUrl)
                        && MimeUtils.isSupportedType(url)) {
                    AdLogger.debug("PPSWebViewClient", "exist cacheFile. url: %s", LogMasker.mask(url));
                    return loadCachedResponse(context, url);
                } else {
                    AdLogger.debug("PPSWebViewClient", "not exist cacheFile. url: %s", LogMasker.mask(url));
                }
            } catch (Exception e) {
                AdLogger.warn("PPSWebViewClient", "Read cache file met error: %s", e.getClass().getSimpleName());
            }
            if (wrappedClient != null) {
                return wrappedClient.shouldInterceptRequest(view, request);
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Order of checks: the blocked-host check and the openPage report, then the override client
     * (ORed with the wrapped client when both exist), then the listener's handleUrl, then the
     * wrapped client or default. For example, override returns false and wrapped returns true
     * gives true; wrapped is called only when override returns false.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The blocked-host check runs only when a callback exists, so without one, blocked hosts
        // are not stopped here.
        if (callback != null && request != null && request.getUrl() != null) {
            if (isUrlBlocked(request.getUrl().toString(), view.getContext())) {
                return true;
            }
            callback.openPage(request.getUrl().toString());
        }
        if (overrideClient != null && wrappedClient != null) {
            return overrideClient.shouldOverrideUrlLoading(view, request)
                    || wrappedClient.shouldOverrideUrlLoading(view, request);
        } else if (overrideClient != null) {
            return overrideClient.shouldOverrideUrlLoading(view, request);
        } else if (request != null && loadListener != null && loadListener.handleUrl(view,
                request.getUrl())) {
            return true;
        } else {
            if (wrappedClient != null) {
                return wrappedClient.shouldOverrideUrlLoading(view, request);
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }

    public void setWrappedClient(WebViewClient client) {
        wrappedClient = client;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError (final WebView view, final WebResourceRequest request,
            final WebResourceError error) {
        final boolean isMainFrame = request.isForMainFrame();
        AdLogger.warn("PPSWebViewClient", "onReceivedError, isForMainFrame:" + isMainFrame + ", description:" +
                error.getDescription());
        // Only main-frame errors mark the error state and hide the progress bar. Subframe errors
        // go only to the wrapped client or the default.
        if (isMainFrame) {
            processError(view);
        }
        if (wrappedClient != null) {
            wrappedClient.onReceivedError(view, request, error);
        } else if (isMainFrame) {
            loadBlankPage(view, isMainFrame);
        } else {
            super.onReceivedError(view, request, error);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.reportAdEvent(String.valueOf(request.getUrl()), "onReceivedError",
                            "mainframe:" + String.valueOf(isMainFrame) + ", errorCode:" + error.getErrorCode()
                                    + ", desc:" + error.getDescription());
                }
            }
        });
    }

    /**
     * Legacy form of the request hook with the same cache logic, except that read failures log at
     * error level.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String cacheUrl = CacheStore.toCacheUrl(url);
        AdLogger.debug("PPSWebViewClient", "url is : %s, diskCache url is : %s", LogMasker.mask(url),
                LogMasker.mask(cacheUrl));
        Context context = view.getContext();
        if (!TextUtils.isEmpty(url) && context != null) {
            try {
                if (getCacheManager(context).isFileCached(context, cacheUrl)
                        && MimeUtils.isSupportedType(url)) {
                    AdLogger.debug("PPSWebViewClient", "exist cacheFile. url: %s", LogMasker.mask(url));
                    return loadCachedResponse(context, url);
                } else {
                    AdLogger.debug("PPSWebViewClient", "not exist cacheFile. url: %s", LogMasker.mask(url));
                }
            } catch (Exception e) {
                AdLogger.error("PPSWebViewClient", "Read cache file met error: %s", e.getClass().getSimpleName());
            }
            if (wrappedClient != null) {
                return wrappedClient.shouldInterceptRequest(view, url);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Built on first use from the context passed then, and reused for every later context.
     */
    private CacheStore getCacheManager(Context context) {
        if (cacheManager == null) {
            cacheManager = CacheStoreFactory.getCacheStore(context, "webview_preload");
        }
        return cacheManager;
    }

    /**
     * Same decision order as the request-based overload. Here, a failure in Uri.parse or handleUrl
     * is logged and the wrapped client or default still decides.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (callback != null) {
            if (isUrlBlocked(url, webView.getContext())) {
                return true;
            }
            callback.openPage(url);
        }
        if (overrideClient != null && wrappedClient != null) {
            return overrideClient.shouldOverrideUrlLoading(webView, url)
                    || wrappedClient.shouldOverrideUrlLoading(webView, url);
        } else if (overrideClient != null) {
            return overrideClient.shouldOverrideUrlLoading(webView, url);
        }
        try {
            if (loadListener != null && loadListener.handleUrl(webView, Uri.parse(url))) {
                return true;
            }
        } catch (Exception ex) {
            AdLogger.warn("PPSWebViewClient", "shouldOverrideUrlLoading Exception");
        }
        if (wrappedClient != null) {
            return wrappedClient.shouldOverrideUrlLoading(webView, url);
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    /**
     * Mirrors the bar for right-to-left languages: the Hw bar is rotated by 180 degrees, and the
     * other bar gets RTL layout direction.
     */
    public void setProgressView(View view, boolean useHwProgress) {
        this.progressView = view;
        this.useHwProgress = useHwProgress;
        if (LayoutUtils.isRtl()) {
            AdLogger.info("PPSWebViewClient", "rtl language, set rtl direction.");
            if (useHwProgress) {
                view.setRotation(180f);
            } else {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }

    @Override
    public void handleSslError(WebView view, SslErrorHandler handler,
            final SslError error) {
        final boolean isMainFrame = callback != null && TextUtils.equals(
                StringUtils2.removeTrailing(error.getUrl(), "/"),
                StringUtils2.removeTrailing(callback.getCurrentPageUrl(), "/"));
        if (isMainFrame) {
            processError(view);
        }
        if (wrappedClient != null) {
            wrappedClient.onReceivedSslError(view, handler, error);
        } else if (isMainFrame) {
            loadBlankPage(view, true);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.reportAdEvent(error.getUrl(), "onReceivedSslError",
                            "mainframe:" + isMainFrame + ", SSL error: " + error);
                }
            }
        });

    }

    /**
     * Does nothing for subframes. The about:blank finish that follows is rejected by
     * shouldHandleNavigation, so it never counts as a page load.
     */
    private void loadBlankPage(WebView webView, boolean isForMainFrame) {
        if (isForMainFrame) {
            webView.loadUrl("about:blank");
            WebViewInstrumentation.loadUrl(webView, "about:blank");
            if (callback != null) {
                callback.refreshPage();
            }
        }
    }

    public void setOverrideClient(WebViewClient client) {
        this.overrideClient = client;
    }

    public void setLoadListener(LandingPageListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 防止H5每次重定向都会触发完成回调的问题
     */
    private boolean shouldHandleNavigation(String url) {
        // Trace after a main-frame error: the about:blank finish returns false here and leaves
        // errorOccurred set. The next real URL finish clears errorOccurred and returns false. Only
        // a later finish can return true.
        if (loadListener == null) {
            return false;
        } else if (url == null || TextUtils.equals("about:blank", url)) {
            return false;
        } else {
            if (errorOccurred) {
                // if error occurred, the following redirect request will be handled
                errorOccurred = false;
                return false;
            } else if (!redirectHandled) {
                // redirect request will be handled just once
                redirectHandled = true;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Only the host part of the URL is matched against the config. An empty URL is never blocked.
     */
    private boolean isUrlBlocked(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            url = StringUtils2.extractHost(url);
            if (AppConfig2.getInstance(context).isUrlBlocked(url)) {
                AdLogger.info("PPSWebViewClient", "url is blocked");
                if (loadListener != null) {
                    loadListener.onUrlBlocked();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The callback may be null, and every use of it checks for null first.
     */
    public PpsWebViewClient(WebPageCallback callback) {
        this.callback = callback;
    }

    /**
     * From here, callbacks with no logic of their own forward to the wrapped client when one is
     * set, and otherwise to the platform default.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (wrappedClient != null) {
            wrappedClient.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (wrappedClient != null) {
            wrappedClient.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (wrappedClient != null) {
            wrappedClient.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onPageCommitVisible(WebView view, String url) {
        if (wrappedClient != null) {
            wrappedClient.onPageCommitVisible(view, url);
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns automatic image loading back on if it is off when the page finishes.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        // The bar is hidden and then filled to 100, animated for the Hw bar.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
            if (useHwProgress) {
                ((HwProgressBar) progressView).setProgress(100, true);
            } else {
                ((HiProgressBar) progressView).setProgress(100);
            }
        }
        // The listener check comes first, so the flags in shouldHandleNavigation change only when
        // a listener exists.
        if (loadListener != null && shouldHandleNavigation(url)) {
            if (AdLogger.isDebugEnabled()) {
                long finishTime = System.currentTimeMillis();
                AdLogger.debug("PPSWebViewClient", "onPageFinished, load finish time is: %d", finishTime);
                AdLogger.debug("PPSWebViewClient", "onPageFinished, load time is: %d", finishTime -
                        pageStartTime);
            }
            loadListener.onPageLoaded();
        }
        // The override and wrapped clients both hear about the finish, after the listener.
        if (overrideClient != null) {
            overrideClient.onPageFinished(view, url);
        }
        if (wrappedClient != null) {
            wrappedClient.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        final Context context = view.getContext();
        // Called only for its side effect, so the cache store exists before request interception
        // begins.
        getCacheManager(context);
        pageStartTime = System.currentTimeMillis();
        AdLogger.debug("PPSWebViewClient", "onPageFinished, load start time is: %d", pageStartTime);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (callback != null) {
            callback.openPage(url);
        }
        Uri uri = Uri.parse(url);
        // A blocked host notifies the listener, asks the callback to go back, and returns early.
        // Neither the override client nor the wrapped client sees this start, and the progress bar
        // is not shown.
        if (uri != null) {
            String targetUrl = StringUtils2.extractHost(url);
            if (!TextUtils.isEmpty(targetUrl)
                    && AppConfig2.getInstance(context).isUrlBlocked(targetUrl)) {
                if (loadListener != null) {
                    AdLogger.warn("PPSWebViewClient", "url is blocked");
                    loadListener.onUrlBlocked();
                }
                if (callback != null) {
                    callback.goBack();
                }
                return;
            }
        }
        if (overrideClient != null) {
            overrideClient.onPageStarted(view, url, favicon);
        }
        // The progress bar is shown and reset only when there is no wrapped client. With one, the
        // bar is left as it is.
        if (wrappedClient != null) {
            wrappedClient.onPageStarted(view, url, favicon);
        } else if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            if (useHwProgress) {
                HwProgressBar progressBar = (HwProgressBar) progressView;
                progressBar.setProgress(0);
            } else {
                HiProgressBar progressBar = (HiProgressBar) progressView;
                progressBar.reset();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (wrappedClient != null) {
            wrappedClient.onReceivedClientCertRequest(view, request);
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
            String host, String realm) {
        if (wrappedClient != null) {
            wrappedClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * Follows the same pattern as the request-based onReceivedError, but reports the HTTP status
     * code and reason phrase.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request,
            final WebResourceResponse errorResponse) {
        final boolean isMainFrame = request.isForMainFrame();
        AdLogger.warn("PPSWebViewClient","onReceivedHttpError, isForMainFrame:" + isMainFrame +
                ", ReasonPhrase:" + errorResponse.getReasonPhrase());
        // Only main-frame HTTP errors mark the error state and can lead to about:blank.
        if (isMainFrame) {
            processError(view);
        }
        if (wrappedClient != null) {
            wrappedClient.onReceivedHttpError(view,
                    request, errorResponse);
        } else if (isMainFrame) {
            loadBlankPage(view, isMainFrame);
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.reportAdEvent(String.valueOf(request.getUrl()), "onReceivedHttpError",
                            "mainframe:" + String.valueOf(isMainFrame) + ", statusCode:" + errorResponse.getStatusCode() +
                            ", reasonPhrase:" + errorResponse.getReasonPhrase());
                }
            }
        });
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm,
            String account, String args) {
        if (wrappedClient != null) {
            wrappedClient.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (wrappedClient != null) {
            wrappedClient.onScaleChanged(view,  oldScale,  newScale);
        } else {
            super.onScaleChanged(view,  oldScale,  newScale);
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg,
            Message continueMsg) {
        if (wrappedClient != null) {
            wrappedClient.onTooManyRedirects(view,  cancelMsg,  continueMsg);
        } else {
            super.onTooManyRedirects(view,  cancelMsg,  continueMsg);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (wrappedClient != null) {
            wrappedClient.onUnhandledKeyEvent(view,  event);
        } else {
            super.onUnhandledKeyEvent(view,  event);
        }
    }

    /**
     * Returns the wrapped client's decision on the key event, or the default one.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (wrappedClient != null) {
            return wrappedClient.shouldOverrideKeyEvent(view,  event);
        } else {
            return super.shouldOverrideKeyEvent(view,  event);
        }
    }
}
