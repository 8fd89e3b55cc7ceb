/*
 * Hosts a SafeWebView inside a container and lays a progress, error or no-network view over it,
 * depending on page events. CommonWebViewClient relays those events here through the callback
 * methods. Each event method first offers the event to parentCallBack, and if that returns true
 * the default handling below is skipped. Screen changes are posted through webViewHandler, a
 * Handler created with this object, so they run on the thread that built it. A 15-second timer
 * shows the error view if the page has not finished loading. setClients, or attachDefaultClients,
 * init or initWebView, must be called after construction to configure the view and start the first
 * load; destroy stops the timer and drops pending posts.
 */
package com.huawei.wallet.base.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.pay.ui.setting.ShareDialogFragment;
import com.huawei.pay.util.ShareUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.ssl.WebViewSSLCheck;
import com.huawei.secure.android.common.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.SafeDownloadListener;
import com.huawei.wallet.base.webview.base.BuildConfig;
import com.huawei.wallet.base.webview.base.ShareJavaScriptInterface;
import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.base.webview.errorview.ErrorView;
import com.huawei.wallet.base.webview.nonetview.NoNetView;
import com.huawei.wallet.base.webview.progressview.ProgressBarView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.ICheckSerCountryCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 具体的webView实现
 *
 */
public class CommonWebView extends AWebViewRootViewCallBack {
    private static final String TAG = CommonWebView.class.getSimpleName();

    private BuildConfig buildConfig;

    private Activity activity;

    private CommonWebViewHandler webViewHandler;

    private SafeWebView webView;

    private ViewGroup container;

    private ProgressBar progressBar;

    private AWebViewRootViewCallBack parentCallBack;

    private ErrorView errorView;

    private NoNetView noNetView;

    private ProgressBarView progressBarView;

    private ShareDialogFragment shareDialogFragment;

    // 仅首次访问url时为false，之后reload不会再loadUrl
    private AtomicBoolean urlLoaded = new AtomicBoolean(false);

    /**
     * Set by onReceivedError and onReceivedResourceError, cleared by hideWebView before each new
     * load; shouldOverrideUrl reads and resets it to choose the error view over the page.
     */
    private AtomicBoolean errorOccurred = new AtomicBoolean(false);

    /**
     * Load watchdog from startTimer; cancelled but not cleared by cancelTimer, and replaced by a
     * new Timer on each page start.
     */
    private Timer timer;

    /**
     * CommonWebView
     *
     * @param activity       活动
     * @param container      容器
     * @param webView        webview
     * @param progressBar    进度bar
     * @param parentCallBack 子类回调方法
     * @param buildConfig    webview打开参数
     */
    public CommonWebView(@NonNull Activity activity, @NonNull ViewGroup container,
            @NonNull SafeWebView webView, ProgressBar progressBar,
            @NonNull AWebViewRootViewCallBack parentCallBack, @NonNull BuildConfig buildConfig) {
        this.activity = activity;
        this.container = container;
        this.webView = webView;
        this.progressBar = progressBar;
        this.parentCallBack = parentCallBack;
        this.buildConfig = buildConfig;
        // initViews creates the helper views and webViewHandler only when activity is non-null.
        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void configureSettings() {
        // JavaScript is switched off here; setClients runs this first and then switches it back on
        // only for refreshable configurations.
        if (isWebViewNull()) {
            return;
        }
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setSavePassword(false);
        // LOAD_NO_CACHE makes every load and reload fetch from the network instead of reusing
        // cached pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(false);
        // Drops any bridge objects registered under these names, so page script cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    private void judgeShareButtonVisibility() {
        // The result arrives asynchronously and is sent as message 1008 to webViewHandler, whose
        // handleMessage passes the Boolean to onNetworkChanged; that method adds the share
        // interface when the value is true.
        OverSeasManager.getInstance(activity)
                .checkServiceCountry(new ICheckSerCountryCallBack() {
                    @Override
                    public void onCheckError(String errorMessage) {
                        LogC.infoWithFlag(TAG, "isChinese check error", false);
                    }

                    @Override
                    public void onCheckResult(boolean isChinese) {
                        // If buildConfig is null the check result is dropped and no share message
                        // is sent.
                        if (buildConfig != null) {
                            LogC.infoWithFlag(TAG,
                                    "WebViewActivity judgeShowShareButon, isChinese?"
                                            + isChinese, false);
                            Message msg = Message.obtain();
                            msg.what = 1008;
                            // Sharing is offered only when both hold: for example isChinese true
                            // with isShareSupported false gives false, so no share interface is
                            // added.
                            msg.obj = isChinese && buildConfig.isShareSupported();
                            webViewHandler.sendMessage(msg);
                        }
                    }
                });
    }

    private boolean isWebViewNull() {
        return webView == null;
    }

    /**
     * destroy
     */
    public void destroy() {
        LogC.infoWithFlag(TAG, "CommonWebView destroy", false);
        cancelTimer();
        if (webViewHandler != null) {
            // A null token removes every pending Runnable and message, including a queued share
            // result, so nothing queued touches the views afterwards.
            webViewHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * reload
     */
    public void reload() {
        // Re-shows the current page without fetching it again; it only stops the watchdog and
        // removes the overlays.
        cancelTimer();
        webViewHandler.post(new Runnable() {
            @Override
            public void run() {
                // With an external ProgressBar, progress is shown there and the overlay is never
                // added by onPageStarted, so it is removed only when no bar was supplied.
                if (progressBar == null) {
                    hideProgressBar();
                }
                showWebView();
            }
        });
    }

    /**
     * Returns the live flag, not a copy, so callers can reset it as shouldOverrideUrl does.
     */
    public AtomicBoolean getErrorOccurred() {
        return errorOccurred;
    }

    private LayoutParams createLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private String getUrl() {
        if (buildConfig != null) {
            return buildConfig.getUrl();
        }
        return null;
    }

    private void hideProgressBar() {
        if (isWebViewNull()) {
            return;
        }
        if (container != null) {
            try {
                // Removing a view that is not a child of the container is ignored; the catch
                // covers an IllegalArgumentException from the view group.
                container.removeView(progressBarView.getProgressView());
            } catch (IllegalArgumentException e) {
                LogC.errorWithFlagRaw(TAG, "hideProgressBar IllegalArgumentException ", false);
            }
        }
    }

    /**
     * attach webview
     */
    public void attachDefaultClients() {
        // Null clients make setClients install the default CommonWebChromeClient and
        // CommonWebViewClient.
        setClients(null, null);
    }

    /**
     * set client
     *
     * @param appWebChromeClient 自定义的clicent
     * @param appWebViewClient   自定义的clicent
     */
    public void setClients(CommonWebChromeClient appWebChromeClient,
            CommonWebViewClient appWebViewClient) {
        if (webView == null) {
            return;
        }
        // Settings are applied before JavaScript is enabled below, so the final JavaScript state
        // depends only on the configuration checks that follow.
        configureSettings();
        if (buildConfig != null) {
            if (activity != null) {
                // A download listener is installed only for closable configurations; otherwise the
                // WebView keeps its default download handling.
                if (buildConfig.isClosable()) {
                    SafeDownloadListener safeDownloadListener = new SafeDownloadListener(
                            activity.getApplicationContext());
                    webView.setDownloadListener(safeDownloadListener);
                }

                // isJsEnabled always returns true, so JavaScript ends up on exactly when the
                // configuration is refreshable and an activity is present.
                if (buildConfig.isRefreshable() && isJsEnabled()) {
                    webView.getSettings().setJavaScriptEnabled(true);
                    // Called only to let the parent callback act on the WebView; the returned
                    // configuration is discarded.
                    getBuildConfig(webView);
                }
            }
        }

        if (appWebChromeClient == null) {
            webView.setWebChromeClient(new CommonWebChromeClient(progressBar));
        } else {
            webView.setWebChromeClient(appWebChromeClient);
        }

        if (appWebViewClient == null) {
            // The default client receives this object as its callback, so WebView events come back
            // into the methods of this class.
            webView.setWebViewClient(new CommonWebViewClient(this, buildConfig), false);
        } else {
            webView.setWebViewClient(appWebViewClient, false);
        }
        // Always taken, since isJsEnabled returns true.
        if (isJsEnabled()) {
            judgeShareButtonVisibility();
        }
        // Starts the first load, or shows the no-network view when offline.
        judgeNetErrorOrContent();
    }

    private void startTimer() {
        if (isWebViewNull()) {
            return;
        }
        // Cancels any earlier watchdog so only one timer can fire per page start.
        cancelTimer();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LogC.infoWithFlag(TAG, "initTimer Timer Task run", false);
                if (webView != null) {
                    // TimerTask runs on the Timer's own thread, so the view check is posted back
                    // to webViewHandler.
                    webViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Fires once after 15000 ms: a page still at, say, 80 percent progress
                            // is replaced by the error view; at 100 nothing changes.
                            if (webView.getProgress() < 100) {
                                showError();
                                cancelTimer();
                            }
                        }
                    });
                }
            }
        };
        timer.schedule(task, 15000L);
    }

    private void initViews() {
        if (activity != null) {
            errorView = new ErrorView(activity, this);
            noNetView = new NoNetView(activity, this);
            progressBarView = new ProgressBarView(activity, this);
            webViewHandler = new CommonWebViewHandler(this);
        }
    }

    private boolean isJsEnabled() {
        // Always true, so every caller's JavaScript-dependent branch is taken.
        return true;
    }

    private void judgeNetErrorOrContent() {
        LogC.infoWithFlag(TAG, "judgeShowNetErrorOrUrlContent", false);
        if (isWebViewNull()) {
            return;
        }
        if (!Util.isNetworkConnected(activity)) {
            showNoNetView();
        } else {
            // The WebView stays hidden during loading and is shown again by shouldOverrideUrl,
            // which CommonWebViewClient calls when the page finishes.
            hideWebView();
            loadUrlInWebView();
        }
    }

    private void loadUrlInWebView() {
        LogC.infoWithFlag(TAG, "loadUriByWebView", false);
        if (isWebViewNull()) {
            return;
        }
        // A true result means the parent takes over fetching the url, so nothing is loaded here.
        if (parentCallBack.onRefresh()) {
            LogC.infoWithFlag(TAG, "loadUriByWebView need GetNetUrl", false);
            return;
        }
        // After the first successful loadUrl, later calls reload the current page instead of
        // returning to the configured url.
        if (urlLoaded.get()) {
            webView.reload();
        } else {
            // urlLoaded stays false when the url is empty, so the next call tries the configured
            // url again.
            if (TextUtils.isEmpty(getUrl())) {
                LogC.errorWithFlagRaw(TAG, "loadUriByWebView: uri is null!", false);
                return;
            }
            String url = getUrl();
            webView.loadUrl(url);
            // Reports the load to the analytics instrumentation as well.
            WebViewInstrumentation.loadUrl(webView, url);
            urlLoaded.set(true);
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // purge discards the cancelled tasks; the timer field is kept and replaced on the next
            // startTimer.
            timer.purge();
        }
    }

    private void removeAllViews() {
        // No null check on container here; each caller checks it before calling.
        container.removeView(progressBarView.getProgressView());
        container.removeView(errorView.getRootView());
        container.removeView(noNetView.getRootView());
    }

    /**
     * bgColor is passed to setBackgroundResource, so it must be a resource id rather than a packed
     * colour value.
     */
    public void setViewBackground(int bgColor) {
        if (errorView != null && errorView.getRootView() != null) {
            errorView.getRootView().setBackgroundResource(bgColor);
        }
        if (noNetView != null && noNetView.getRootView() != null) {
            noNetView.getRootView().setBackgroundResource(bgColor);
        }
        if (progressBarView != null && progressBarView.getProgressView() != null) {
            progressBarView.getProgressView().setBackgroundResource(bgColor);
        }
    }

    public void setBuildConfig(BuildConfig buildConfig) {
        this.buildConfig = buildConfig;
    }

    /**
     * Sets the no-network view's bottom padding from the given value; nothing else is changed.
     */
    public void setNoNetViewBackground(int scrollY) {
        if (noNetView != null && noNetView.getRootView() != null) {
            noNetView.setBottomPadding(scrollY);
        }
    }

    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        // A true result from the parent stops all handling here, including setting errorOccurred.
        if (parentCallBack.onReceivedError(view, errorCode, description, failingUrl)) {
            LogC.infoWithFlag(TAG, "webOnReceivedError child is reWrite", false);
            return true;
        }
        LogC.infoWithFlag(TAG, "webOnReceivedError", false);
        // Offline errors show the no-network view directly on the calling thread; online errors
        // post the error view.
        if (!Util.isNetworkConnected(activity)) {
            showNoNetView();
        } else {
            postShowError();
        }
        errorOccurred.set(true);
        return super.onReceivedError(view, errorCode, description, failingUrl);
    }

    private void showError() {
        LogC.infoWithFlag(TAG, "showError", false);
        if (isWebViewNull()) {
            return;
        }
        try {
            if (container != null) {
                // Clears the other overlays first so only the error view covers the container.
                removeAllViews();
                container.addView(errorView.getRootView(), createLayoutParams());
                webView.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "showError IllegalArgumentException ", false);
        }
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public boolean onNetworkChanged(boolean isShow) {
        // Reached from handleMessage for message 1008, with isShow carrying the share decision
        // from judgeShareButtonVisibility.
        if (isWebViewNull()) {
            return super.onNetworkChanged(isShow);
        }
        if (parentCallBack.onVisibilityChanged(isShow)) {
            LogC.infoWithFlag(TAG, "checkSupportShare child is reWrite", false);
        } else {
            if (isShow) {
                // Exposes ShareJavaScriptInterface to page script under the name hiWalletShareAPI,
                // only when sharing is allowed and the parent did not claim the event.
                webView.addJavascriptInterface(new ShareJavaScriptInterface(this, activity),
                        "hiWalletShareAPI");
            }
        }
        return super.onNetworkChanged(isShow);
    }

    private void hideWebView() {
        // Cleared before the null check so every new load starts with no recorded error.
        errorOccurred.set(false);
        if (isWebViewNull()) {
            return;
        }
        if (container != null) {
            removeAllViews();
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (parentCallBack.shouldOverrideUrl(view, url)) {
            LogC.infoWithFlag(TAG, "webOnPageFinished child is reWrite", false);
            return true;
        }
        cancelTimer();
        webViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar == null) {
                    hideProgressBar();
                }
                if (!Util.isNetworkConnected(activity)) {
                    showNoNetView();
                } else {
                    // The flag is consumed here: a resource error during one load shows the error
                    // view once, and the next finished page is shown normally.
                    if (getErrorOccurred().get()) {
                        getErrorOccurred().set(false);
                        showError();
                    } else {
                        showWebView();
                    }
                }
            }
        });
        return super.shouldOverrideUrl(view, url);
    }

    private void showNoNetView() {
        if (isWebViewNull()) {
            return;
        }
        if (container != null) {
            try {
                removeAllViews();
                container.addView(noNetView.getRootView(), createLayoutParams());
                webView.setVisibility(View.GONE);
            } catch (IllegalArgumentException e) {
                LogC.errorWithFlagRaw(TAG, "showNoNetView IllegalArgumentException ", false);
            }
        }
    }

    private void showProgressBar() {
        if (isWebViewNull()) {
            return;
        }
        if (container != null) {
            try {
                removeAllViews();
                // The WebView keeps its visibility; the progress view is only added over it.
                container.addView(progressBarView.getProgressView(), createLayoutParams());
            } catch (IllegalArgumentException e) {
                LogC.errorWithFlagRaw(TAG, "showProgressBar IllegalArgumentException ", false);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Unless the parent claims it, this opens the system network settings from the application
        // context.
        webViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (parentCallBack.onBackPressed()) {
                    LogC.infoWithFlag(TAG, "noNetGoSetting child is reWrite", false);
                } else {
                    BaseLibUtil.openNetworkSettings(activity.getApplicationContext());
                }
            }
        });
        return super.onBackPressed();
    }

    /**
     * showShareDialog
     */
    public void showShareDialog() {
        // Share data must first arrive through onShareData; until then this only logs.
        if (shareDialogFragment == null) {
            LogC.errorWithFlagRaw(TAG,
                    "MemberShipWebViewActivity showShareDialog mShareDialogFragment is null,"
                            + " share data has not initialised.",
                    false);
            return;
        }
        // Uses the share dialog when either share channel is available, otherwise falls back to
        // the system text share with the same title, description and url.
        if (ShareUtil.isShareAvailable(activity) || ShareUtil.isOverseasShareAvailable(activity)) {
            shareDialogFragment.show(activity.getFragmentManager(), "share");
        } else {
            ShareUtil.shareTextToSystem(activity, shareDialogFragment.getTitle(),
                    shareDialogFragment.getDescription(), shareDialogFragment.getUrl());
        }
    }

    @Override
    public boolean onPageStarted(WebView view, String url, Bitmap favicon) {
        // CommonWebViewClient forwards only starts of the configured url, so the watchdog and
        // overlay start for that page only.
        if (parentCallBack.onPageStarted(view, url, favicon)) {
            LogC.infoWithFlag(TAG, "webOnPageStarted child is reWrite", false);
            return true;
        }
        startTimer();
        webViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar == null) {
                    showProgressBar();
                }
            }
        });
        return super.onPageStarted(view, url, favicon);
    }

    private void showWebView() {
        if (isWebViewNull()) {
            return;
        }
        webView.setVisibility(View.VISIBLE);
        if (container != null) {
            removeAllViews();
        }
    }

    @Override
    public boolean onShareData(String title, String description, String url) {
        // Each call replaces the previous dialog, so the latest share data wins.
        shareDialogFragment = ShareDialogFragment.createWithShareData(title, description, url);
        return super.onShareData(title, description, url);
    }

    protected void postShowError() {
        webViewHandler.post(new Runnable() {
            @Override
            public void run() {
                showError();
            }
        });
    }

    @Override
    public boolean onPageFinished(WebView view, String url) {
        // Page-finish handling lives in shouldOverrideUrl, which the client calls on finish; this
        // only defers to the base.
        return super.onPageFinished(view, url);
    }

    protected void postShowProgressBar() {
        webViewHandler.post(new Runnable() {
            @Override
            public void run() {
                showProgressBar();
            }
        });
    }

    @Override
    public boolean onReceivedResourceError(WebView view, WebResourceRequest request,
            WebResourceError error) {
        // Unlike onReceivedError, the flag is set before the view is chosen.
        if (parentCallBack.onReceivedResourceError(view, request, error)) {
            LogC.infoWithFlag(TAG, "webOnReceivedError child is reWrite", false);
            return true;
        }
        errorOccurred.set(true);
        // The request-based WebView callback reports failures for subresources too, so any failed
        // resource can lead to the no-network or error view.
        if (!Util.isNetworkConnected(activity)) {
            showNoNetView();
        } else {
            postShowError();
        }
        LogC.infoWithFlag(TAG, "webOnReceivedError", false);
        return super.onReceivedResourceError(view, request, error);
    }

    protected void postHideProgressBar() {
        webViewHandler.post(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        });
    }

    @Override
    public boolean canGoBack() {
        LogC.infoWithFlag(TAG, "noNetWorkRetry", false);
        // Shows progress at once, then after 200 ms repeats the network check and load unless the
        // parent claims the retry.
        showProgressBar();
        webViewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (parentCallBack.canGoBack()) {
                    LogC.infoWithFlag(TAG, "noNetWorkRetry child is reWrite", false);
                } else {
                    judgeNetErrorOrContent();
                }
            }
        }, 200);

        return super.canGoBack();
    }

    protected void postJudgeNetError() {
        LogC.infoWithFlag(TAG, "sysncJudgeShowNetErrorOrUrlContent", false);
        webViewHandler.post(new Runnable() {
            @Override
            public void run() {
                judgeNetErrorOrContent();
            }
        });
    }

    @Override
    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A true result from the parent leaves the SSL decision entirely to it.
        if (parentCallBack.onReceivedSslError(view, handler, error)) {
            LogC.infoWithFlag(TAG, "webOnReceivedError child is reWrite", false);
            return true;
        }
        try {
            new WebViewSSLCheck();
            // The handler and error are passed to WebViewSSLCheck; if that throws, the request is
            // cancelled.
            WebViewSSLCheck.a(handler, error, activity.getApplicationContext());
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "WebViewPayActivity exception", false);
            handler.cancel();
        }
        return false;
    }

    @Override
    public boolean onLoadingState(boolean stat) {
        webViewHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unless the parent claims it, this repeats the network check and load; stat is
                // only passed to the parent.
                if (parentCallBack.onLoadingState(stat)) {
                    LogC.infoWithFlag(TAG, "netErrorRetry child is reWrite", false);
                } else {
                    judgeNetErrorOrContent();
                }
            }
        });
        return super.onLoadingState(stat);
    }

    @Override
    public boolean onUrlLoading(String url) {
        LogC.infoWithFlag(TAG, "isWhiteCheck", false);
        return super.onUrlLoading(url);
    }

    @Override
    public BuildConfig getBuildConfig(WebView webView) {
        // A null view yields BuildConfig.fromIntent(null) instead of the stored configuration.
        if (webView == null) {
            LogC.errorWithFlagRaw(TAG, "add js webView is null", false);
            return BuildConfig.fromIntent(null);
        }
        AWebViewRootViewCallBack callBack = parentCallBack;
        if (callBack != null) {
            // The parent's result is ignored; the stored buildConfig is always returned.
            callBack.getBuildConfig(webView);
        }
        return buildConfig;
    }

    public void syncShowProgressBar() {
        // Posts so the overlay change runs on webViewHandler's thread even when called from
        // elsewhere.
        webViewHandler.post(this::showProgressBar);
    }

    public void sysncHideProgressBar() {
        webViewHandler.post(this::hideProgressBar);
    }

    public void sysncJudgeShowNetErrorOrUrlContent() {
        postJudgeNetError();
    }

    // Other names under which hosting screens drive this view.
    public void init() {
        attachDefaultClients();
    }

    public void initWebView() {
        attachDefaultClients();
    }

    public void setBackround(int bgColor) {
        setViewBackground(bgColor);
    }

    public void setNoNetFootHeight(int footHeight) {
        setNoNetViewBackground(footHeight);
    }

    // The host checks the url before loading it: progress while it runs, the error view on refusal.
    public void onUrlCheckStart() {
        syncShowProgressBar();
    }

    public void onUrlCheckEnd() {
        sysncHideProgressBar();
    }

    public void onUrlRejected() {
        postShowError();
    }
}
