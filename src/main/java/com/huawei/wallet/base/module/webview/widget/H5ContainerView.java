/*
 * A FrameLayout that hosts a web view, a failure panel and a no-network panel, and shows one of
 * the three at a time. load() checks the network, then either loads the url that was set or
 * fetches one on a pool thread through getUrlInterface and hands it back to the UI thread. Before
 * any load, the URL whitelist comes from the cache or is synced on a pool thread (optionally
 * refreshed from the service), JS objects named by the whitelist are registered, and
 * loadCurrentUrl picks a restore, reload, data intercept, headered GET, plain GET or POST. A
 * nested listener forwards web view events to safeWebViewListener and turns offline or network
 * errors into retries or error panels. State shared across threads and callbacks is url, the
 * netErrorView tag used as a pending URL, and errorUrls.
 */
package com.huawei.wallet.base.module.webview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.pay.logic.account.H5AccessTokenManager;
import com.huawei.pay.ui.setting.QueryFailedLayout;
import com.huawei.pay.ui.setting.WebViewNetErrorView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.base.module.webview.ISafeWebViewExpandListener;
import com.huawei.wallet.base.module.webview.ISafeWebViewListener;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.inter.IDataLoadInterface;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.base.module.webview.inter.IGetWebViewUrlWhiteList;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicInfoJSInterface;
import com.huawei.wallet.base.module.webview.util.UnionPayUrlInterceptUtil;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.base.module.webview.whitelist.WhiteListInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5ContainerView extends FrameLayout {
    /**
     * Header name under which loadWithAccessToken puts the access token.
     */
    public static final String ACCESS_TOKEN_KEY = "walletAccessToken";

    /**
     * Substring that, when present anywhere in url, routes a GET through tryLoadWithHead.
     */
    public static final String HEAD_AT_PARAM = "setHeadAT=true";

    public static final String LOG_TAG = "H5ContainerView";

    public static final String WALLET_HOME_TAG = "WalletHome";

    public String flagComeFrom;
    public QueryFailedLayout failLayout;
    public IDataLoadInterface dataLoadInterface;
    public IGetUrlInterface getUrlInterface;
    public ISafeWebViewListener safeWebViewListener;
    public IGetWebViewUrlWhiteList whiteListInterface;
    /**
     * Keyed by JS object name; registerJsAndLoad looks up each name listed in the whitelist cache
     * and registers the object under that name.
     */
    public Map<String, Object> jsObjMap;
    /**
     * When set, restoring this state takes precedence over every other load path in
     * loadCurrentUrl.
     */
    public Bundle savedInstanceState;
    public WebViewNetErrorView netErrorView;
    public SafeWebView webView;
    public String urlWhiteListDicName;
    /**
     * Volatile because fetchUrl writes it on a pool thread while the UI thread reads it.
     */
    public volatile String url;
    /**
     * A non-empty array switches loadCurrentUrl from GET to POST.
     */
    public byte[] postData = null;
    /**
     * Only ever grows, so each key gets at most one resync for error code 1000; later 1000s for
     * that key show the failure panel.
     */
    public List<String> errorUrls = new ArrayList<>();

    public H5ContainerView(@NonNull Context context) {
        super(context);

        // Each constructor calls initialize, so the child views exist before any setter such as
        // setUrlWhiteListDicName dereferences webView.
        initialize();
    }

    public H5ContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public H5ContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    public void load() {
        // The network check comes first, so nothing is fetched or loaded while offline.
        if (!Util.isNetworkAvailable(BaseCommonContext.a())) {
            showNetError();
            return;
        }
        // An explicitly set url wins over getUrlInterface; with neither, the failure panel shows
        // code -99.
        if (!TextUtils.isEmpty(this.url)) {
            loadWithWhiteList();
            return;
        } else if (this.getUrlInterface == null) {
            showLoadError(-99);
            return;
        }

        // The web view is shown and its progress reset before the background fetch, which later
        // continues in loadAfterFetch.
        showWebView();
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "getUrl", () -> {
            fetchUrl();
        });
    }

    public void unregisterJsInterfaces() {
        // Removes the same names that registerJsAndLoad added; returns without work when the cache
        // entry or jsObjMap is missing.
        WhiteListInfo whiteListInfoCache = UrlLoadWhiteListUtil.getWhiteListInfoCache(this.urlWhiteListDicName);
        if (whiteListInfoCache == null || this.jsObjMap == null) {
            return;
        }
        for (String str : whiteListInfoCache.getRegisteredJsObj()) {
            this.webView.removeJavascriptInterface(str);
            LogC.info(LOG_TAG, "register jsObject : " + str);
        }
    }

    public void setDataLoadInterface(IDataLoadInterface iDataLoadInterface) {
        this.dataLoadInterface = iDataLoadInterface;
    }

    public void setFlagComeFrom(String inputFlagComeFrom) {
        this.flagComeFrom = inputFlagComeFrom;
    }

    public void setGetUrlInterface(IGetUrlInterface iGetUrlInterface) {
        this.getUrlInterface = iGetUrlInterface;
    }

    public void setGetUrlWhiteListInterface(
            final IGetWebViewUrlWhiteList iGetWebViewUrlWhiteList) {
        this.whiteListInterface = iGetWebViewUrlWhiteList;
    }

    public void setJsObjMap(Map<String, Object> inputJsObjMap) {
        this.jsObjMap = inputJsObjMap;
    }

    public void setPostData(byte[] inputPostData) {
        // Copies the array, so later changes to the caller's array do not alter the POST body.
        if (inputPostData == null) {
            this.postData = null;
        } else {
            byte[] arrayByte = new byte[inputPostData.length];
            System.arraycopy(inputPostData, 0, arrayByte, 0, inputPostData.length);
            this.postData = arrayByte;
        }
    }

    public void setSafeWebViewListener(ISafeWebViewListener listener) {
        this.safeWebViewListener = listener;
    }

    public void setSavedInstanceState(Bundle inputSavedInstanceState) {
        this.savedInstanceState = inputSavedInstanceState;
    }

    public void setTextZoom(int textSize) {
        // No-op until the web view and its settings are available.
        if (this.webView == null || this.webView.getSettings() == null) {
            return;
        }
        WebSettings settings = this.webView.getSettings();

        settings.setTextZoom(textSize);
    }

    public void setUrl(String inputUrl) {
        this.url = inputUrl;
    }

    public void setUrlWhiteListDicName(String inputUrlWhiteListDicName) {
        this.urlWhiteListDicName = inputUrlWhiteListDicName;
        // Also forwards the name to the web view, which initialize has already created.
        this.webView.setUrlWhiteListDicName(inputUrlWhiteListDicName);
    }

    public final void fetchUrl() {
        // Runs on a pool thread, so the call may block; the result is handed to loadAfterFetch on
        // the UI thread.
        this.url = this.getUrlInterface.getUrlWithActivity(this.webView.getmBaseActivity());
        UIUtil.runOnUiThread(this::loadAfterFetch);
    }

    public static void loadUrlWithHeaders(Map newHeaderMap, WebView webView, String url) {
        // A non-empty map loads with headers; an empty map loads plainly and also records the load
        // through the instrumentation hook.
        if (newHeaderMap.size() > 0) {
            webView.loadUrl(url, newHeaderMap);
        } else {
            webView.loadUrl(url);
            WebViewInstrumentation.loadUrl(webView, url);
        }
    }

    public final void loadWithAccessToken(String targetUrl, Map newHeaderMap, WebView webView) {
        // Called on a pool thread from tryLoadWithHead, so the token lookup stays off the UI
        // thread. The header is added only when the token is non-empty and JSWhiteListUtil grants
        // token access to targetUrl; for example, an empty token leaves the map empty and gives a
        // plain load.
        String accessToken = H5AccessTokenManager.getInstance(getContext()).getAccessToken2(getContext(), false);

        if (!TextUtils.isEmpty(accessToken)
                && JSWhiteListUtil.hasGetAccessTokenAccess(targetUrl)) {
            newHeaderMap.put(ACCESS_TOKEN_KEY, accessToken);
        }
        // Loading must happen on the UI thread, so only the final load is posted back.
        UIUtil.runOnUiThread(() -> loadUrlWithHeaders(newHeaderMap, webView, targetUrl));
    }

    public final void applyWhiteList() {
        registerJsAndLoad();
    }

    public final void syncUrlWhiteList(boolean reloadService) {
        // Runs on a pool thread in this order: add the interface's whitelist, optionally refresh
        // the dictionary from the service, refresh the pay URL config when it is needed, then
        // register and load on the UI thread.
        if (this.whiteListInterface != null) {
            this.webView.addUrlWhiteList(this.whiteListInterface.getUrlWhiteList());
        }

        if (reloadService) {
            UrlLoadWhiteListUtil.refreshWhiteListFromDic();
        }

        if (UnionPayUrlInterceptUtil.needsPayUrlConfig()) {
            UnionPayUrlInterceptUtil.refreshUrlConfig();
        }

        UIUtil.runOnUiThread(this::applyWhiteList);
    }

    @SuppressLint({"JavascriptInterface"})
    public final void registerJsAndLoad() {
        // Whitelist URLs are added before the JS objects are registered and before the load, so
        // the first page is already checked against them.
        WhiteListInfo whiteListInfoCache = UrlLoadWhiteListUtil.getWhiteListInfoCache(this.urlWhiteListDicName);

        if (whiteListInfoCache != null) {
            this.webView.addUrlWhiteList(whiteListInfoCache.getWhiteListUrl());
        }
        if (whiteListInfoCache != null && this.jsObjMap != null) {
            for (String str : whiteListInfoCache.getRegisteredJsObj()) {
                this.webView.addJavascriptInterface(this.jsObjMap.get(str), str);
                LogC.info(LOG_TAG, "register jsObject : " + str);
            }
        }

        loadCurrentUrl();
    }

    public final void loadCurrentUrl() {
        showWebView();

        // shouldOverrideUrlLoading stores a blocked URL in this tag while offline; it is replayed
        // once here and the tag is cleared, so later loads take the normal path.
        if (this.netErrorView.getTag() != null && !TextUtils.isEmpty(this.netErrorView.getTag().toString())) {
            this.webView.loadUrl(this.netErrorView.getTag().toString());
            WebViewInstrumentation.loadUrl(this.webView, this.netErrorView.getTag().toString());
            this.netErrorView.setTag(null);
            return;
        }

        LogC.infoWithFlag(LOG_TAG, "loadCachedUrlWhiteListAndLoadUrl except common tag touch", false);
        // Priority order: saved state, reload if a URL was already loaded, data intercept, GET
        // (possibly with headers), POST.
        Bundle instanceState = getSavedInstanceState();
        if (instanceState != null) {
            this.webView.restoreState(instanceState);
        } else if (this.webView.isLoadUrl()) {
            this.webView.reload();
        } else if (this.dataLoadInterface != null
                && this.dataLoadInterface.checkData(this.url)) {
            // checkData returning true means the interface supplies the content itself, so nothing
            // is loaded here.
            LogC.infoWithFlag(LOG_TAG, "loadCachedUrlWhiteListAndLoadUrl loadData intercept.", false);
        } else if (this.postData == null || this.postData.length == 0) {
            // tryLoadWithHead returns true once it has scheduled the headered load; on false the
            // plain GET below runs.
            if (hasHeadAtParam() && tryLoadWithHead(this.url, this.webView)) {
                return;
            }

            this.webView.loadUrl(this.url);
            WebViewInstrumentation.loadUrl(this.webView, this.url);
        } else {
            this.webView.postUrl(this.url, this.postData);
        }
    }

    public final void loadWithWhiteList() {
        // The fast path needs a dictionary name with a cached whitelist, no extra whitelist
        // interface and no pending pay URL config, and then registers and loads synchronously.
        // Otherwise the sync runs in the background and refreshes from the service only when a
        // name is set but not cached: a name with no cache gives sync(true), and an empty name
        // gives sync(false).
        if (!TextUtils.isEmpty(this.urlWhiteListDicName) && UrlLoadWhiteListUtil.hasWhiteListCache(this.urlWhiteListDicName)
                && this.whiteListInterface == null && !UnionPayUrlInterceptUtil.needsPayUrlConfig()) {
            registerJsAndLoad();
        } else {
            syncUrlWhiteListAndLoad(!TextUtils.isEmpty(this.urlWhiteListDicName)
                    && !UrlLoadWhiteListUtil.hasWhiteListCache(this.urlWhiteListDicName));
        }
    }

    public final boolean hasHeadAtParam() {
        // Plain substring match, so the marker counts anywhere in the URL, including its fragment.
        return !TextUtils.isEmpty(this.url) && this.url.contains(HEAD_AT_PARAM);
    }

    public final boolean tryLoadWithHead(String inputTargetUrl, WebView webView) {
        // The startsWith check passes both http and https, and any other scheme falls back to a
        // plain load.
        if (TextUtils.isEmpty(inputTargetUrl) || !inputTargetUrl.startsWith("http")) {
            return false;
        }

        Map<String, String> newHeaderMap = new HashMap<>();
        // Returns true at once; the map is filled and the page loaded later, off this call.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "setWebViewHead", () -> {
            loadWithAccessToken(inputTargetUrl, newHeaderMap, webView);
        });

        return true;
    }

    public void showLoadError(int errorCode) {
        // Shows the code on the failure panel and hides the other two views, so exactly one view
        // stays visible.
        this.failLayout.setVisibility(View.VISIBLE);
        this.failLayout.setFlagComeFrom(this.flagComeFrom);
        this.failLayout.setErrorCode(errorCode);

        this.netErrorView.setVisibility(View.GONE);
        this.webView.setVisibility(View.GONE);
    }

    public Map<String, Object> getJsObjMap() {
        return this.jsObjMap;
    }

    public Bundle getSavedInstanceState() {
        return this.savedInstanceState;
    }

    public SafeWebView getWebView() {
        return this.webView;
    }

    public final void initialize() {
        // Inflation must precede bindListeners, which uses the views found during inflation.
        inflateLayout();
        bindListeners();
    }

    public final void bindListeners() {
        this.failLayout.setRetryButtonOnClickListener(this::onRetryClick);
        this.netErrorView.setNetRefreshButtonClickListener(this::onNetRefreshClick);
        this.webView.setListener(new SafeWebViewListenerImpl());
    }

    public final void inflateLayout() {
        inflate(getContext(), R.layout.h5_container_layout, this);

        this.failLayout = (QueryFailedLayout) findViewById(R.id.load_fail_layout);
        this.netErrorView = (WebViewNetErrorView) findViewById(R.id.no_net_layout);
        this.webView = (SafeWebView) findViewById(R.id.webView);

        WebSettings settings = this.webView.getSettings();

        // JavaScript is enabled for every page this container loads.
        settings.setJavaScriptEnabled(true);
        initDataDirectory();

        // Add identification in user-agent
        String customUserAgentStr;
        // A brand suffix chosen by the device checks is appended to the existing user agent string
        // rather than replacing it.
        if (PhoneDeviceUtil.isHonor()) { // HONOR
            customUserAgentStr = " HuaweiWallet(HONOR)";
        } else if (!PhoneDeviceUtil.isOtherPhone()) { // HUAWEI
            customUserAgentStr = " HuaweiWallet(HUAWEI)";
        } else { // ANDROID
            customUserAgentStr = " HuaweiWallet(ANDROID)";
        }
        settings.setUserAgentString(settings.getUserAgentString() + customUserAgentStr);
        // The static latch is released once and then cleared, so only the first container inflated
        // while it is set releases the waiter.
        if (WalletBasicInfoJSInterface.locationLatch != null) {
            LogC.info(LOG_TAG, "WalletBasicInfoJSInterface countDownLatch");
            WalletBasicInfoJSInterface.locationLatch.countDown();
            WalletBasicInfoJSInterface.locationLatch = null;
        }
    }

    public final void initDataDirectory() {
        // Below API 28 the data directory is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogC.infoWithFlag(LOG_TAG, "initWebViewDataDirectory sdk < 28", false);
            return;
        }

        String walletCurrentProcess = BaseEnvironmentUtil.getProcessName(this.getContext());
        LogC.infoWithFlag(LOG_TAG, "initWebViewDataDirectory" + walletCurrentProcess, false);

        // A process named like the package keeps the default directory; any other named process
        // gets its own suffix.
        if (!TextUtils.isEmpty(walletCurrentProcess) && !walletCurrentProcess.equals(this.getContext().getPackageName())) {
            WebView.setDataDirectorySuffix(walletCurrentProcess);
        }
    }

    public final void reloadAfterRetry() {
        load();
    }

    @HAInstrumented
    public final void onRetryClick(View view) {
        // Code 1001 resyncs the whitelist without a service refresh, 1000 resyncs with one, and
        // any other code hides the panel and reruns load() after 200 ms on the main looper.
        if (this.failLayout.getErrorCode() == 1001) {
            syncUrlWhiteListAndLoad(false);
        } else if (this.failLayout.getErrorCode() == 1000) {
            syncUrlWhiteListAndLoad(true);
        } else {
            this.failLayout.setVisibility(View.GONE);
            new Handler(Looper.getMainLooper()).postDelayed(this::reloadAfterRetry, 200 /* delayMillis */);
        }

        // The click is recorded after the retry has been scheduled.
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void reloadAfterRefresh() {
        load();
    }

    @HAInstrumented
    public final void onNetRefreshClick(View view) {
        // Hides the panel and reruns load() after 200 ms; load() shows the network panel again if
        // still offline.
        this.netErrorView.setVisibility(View.GONE);
        new Handler(Looper.getMainLooper()).postDelayed(this::reloadAfterRefresh, 200 /* delayMillis */);

        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showNetError() {
        this.failLayout.setVisibility(View.GONE);
        this.netErrorView.setVisibility(View.VISIBLE);
        this.netErrorView.setFlagComeFrom(this.flagComeFrom);

        this.webView.setVisibility(View.GONE);
    }

    public final void showWebView() {
        this.failLayout.setVisibility(View.GONE);
        this.netErrorView.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);
        this.webView.setProgressbarProgress(0);
    }

    public final void loadAfterFetch() {
        if (TextUtils.isEmpty(this.url)) {
            showLoadError(-99);
        } else {
            loadWithWhiteList();
        }
    }

    public final void syncUrlWhiteListAndLoad(boolean reloadWhiteListFromService) {
        showWebView();
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "syncUrlWhiteListFromServerAndLoadUrl", () -> {
            syncUrlWhiteList(reloadWhiteListFromService);
        });
    }

    /**
     * Wraps safeWebViewListener; each callback is a no-op or returns false when no listener is
     * set.
     */
    public class SafeWebViewListenerImpl implements ISafeWebViewExpandListener {
        private SafeWebViewListenerImpl() {
        }

        @Override
        public void onPageLoadUrl(WebView webView, String url) {
            if (safeWebViewListener != null) {
                safeWebViewListener.onPageLoadUrl(webView, url);
            }
        }

        @Override
        public void onReceivedErrorCode(int errCode, String errMsg, String url) {
            if (safeWebViewListener != null) {
                safeWebViewListener.onReceivedErrorCode(errCode, errMsg, url);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is forwarded only when the listener also implements the expanded interface.
            if (safeWebViewListener != null && safeWebViewListener instanceof ISafeWebViewExpandListener) {
                ((ISafeWebViewExpandListener) safeWebViewListener).onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onPageFinished(String url) {
            if (safeWebViewListener != null) {
                safeWebViewListener.onPageFinished(url);
            }
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {
            if (safeWebViewListener != null) {
                safeWebViewListener.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onReceiveTitle(String title) {
            if (safeWebViewListener != null) {
                safeWebViewListener.onReceiveTitle(title);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // An http or https navigation while offline is stored in the tag, the network panel is
            // shown, and the navigation is consumed; loadCurrentUrl replays it after a refresh.
            // Other schemes go to the listener as usual.
            if (!Util.isNetworkAvailable(BaseCommonContext.a()) && !TextUtils.isEmpty(url)
                    && (url.startsWith("http://") || url.startsWith("https://"))) {
                H5ContainerView.this.netErrorView.setTag(url);
                H5ContainerView.this.showNetError();
                return true;
            } else if (safeWebViewListener != null) {
                return safeWebViewListener.shouldOverrideUrlLoading(webView, url);
            } else {
                return false;
            }
        }

        @Override
        public boolean onReceivedHttpError(
                WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (safeWebViewListener != null) {
                return safeWebViewListener.onReceivedHttpError(view, request, errorResponse);
            }

            return false;
        }

        /**
         * Second step of cache-miss recovery: show the view again and reload the current url.
         */
        public final void reloadAfterReceivedCacheMiss() {
            H5ContainerView.this.webView.setVisibility(View.VISIBLE);

            H5ContainerView.this.webView.loadUrl(H5ContainerView.this.url);
            WebViewInstrumentation.loadUrl(H5ContainerView.this.webView, H5ContainerView.this.url);
        }

        @Override
        public void onReceivedNetworkError(final int errorCode, String description, String failingUrl) {
            // Key used to track errorUrls.
            String matchedUrl = UriUtil.b(failingUrl);

            // The first 1000 for a key records it and resyncs with a service refresh; repeats fall
            // through to the failure panel.
            if (errorCode == 1000
                    && !H5ContainerView.this.errorUrls.contains(matchedUrl)) {
                H5ContainerView.this.errorUrls.add(matchedUrl);
                syncUrlWhiteListAndLoad(true);
            } else if (-1 == errorCode && TextUtils.equals(description, "net::ERR_CACHE_MISS")) {
                if (H5ContainerView.this.getSavedInstanceState() != null) {
                    H5ContainerView.this.webView.setVisibility(View.GONE);
                    H5ContainerView.this.webView.loadUrl("about:blank");
                    WebViewInstrumentation.loadUrl(H5ContainerView.this.webView, "about:blank");

                    H5ContainerView.this.webView.postDelayed(this::reloadAfterReceivedCacheMiss, 200 /* delayMillis */);
                }
            } else {
                // Every other error shows the failure panel, then is forwarded.
                showLoadError(errorCode);

                if (safeWebViewListener != null) {
                    safeWebViewListener.onReceivedNetworkError(errorCode, description, failingUrl);
                }
            }
        }

        @Override
        public void onReceivedOtherError(final int errorCode, String errorMsg) {
            // Any other error shows the network panel, not the failure panel.
            H5ContainerView.this.showNetError();
            if (safeWebViewListener != null) {
                safeWebViewListener.onReceivedOtherError(errorCode, errorMsg);
            }
        }
    }

    /**
     * Each of these entry points only delegates to load().
     */
    public void startLoad() {
        load();
    }

    public void loadPage() {
        load();
    }

    public void loadData() {
        load();
    }

    public void loadUrl() {
        load();
    }

    public void startLoading() {
        load();
    }

    public void G() {
        load();
    }
}
