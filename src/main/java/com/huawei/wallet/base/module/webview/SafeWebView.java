package com.huawei.wallet.base.module.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.huawei.base.R;
import com.huawei.pay.ui.baseactivity.ActivityCallBack;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.baseactivity.LifeCycleBaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicAbilityJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicInfoJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicJavaScriptInterface;
import com.huawei.wallet.base.module.webview.util.UnionPayUrlInterceptUtil;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.EnvironmentUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SafeWebView extends WebView {

    /**
     * about:blank
     */
    public static final String ABOUT_BLANK_URL = "about:blank";

    public static final String CACHE_MISS_ERROR = "net::ERR_CACHE_MISS";

    public static final int DEFAULT_ERROR_CODE = 32767;

    /**
     * SafeWebView
     */
    public static final String TAG = "wb:SafeWebView";

    /**
     * Progress the bar is animated towards while loading; from this value on, the real progress is shown.
     */
    public static final int PROGRESS_THRESHOLD = SecureCommonUtil.getSecureRandom().nextInt(20) + 50;

    /**
     * Default file provider authority in wallet
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.huawei.wallet.fileprovider";

    /**
     * visit url report key
     */
    public static final String VISIT_URL_KEY = "visit_url";

    /**
     * Listener to handle file chooser request and load errors
     */
    public ISafeWebViewListener listener;

    public SafeWebViewClientDelegate clientDelegate;

    public SafeWebChromeClientDelegate chromeClientDelegate;

    public int fileUploadRequestCode = DEFAULT_ERROR_CODE;

    public Context context;

    public Activity activity;

    public BaseActivity baseActivity;

    // scene awareness of file source
    public int uploadableFileSource = 6;

    public ProgressBar progressBar;

    public String uploadableFileProviderAuthority = FILE_PROVIDER_AUTHORITY;

    public String uploadableFileTypes = "image/*|0";

    public boolean progressAnimating = false;

    public final Set<String> whiteList = new HashSet<>();

    public String urlWhiteListDicName;

    public ScrollChangeListener listenerOnScroolChange;

    public boolean isLoadUrl = false;

    public SafeWebView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        if (context instanceof BaseActivity) {
            this.baseActivity = (BaseActivity) context;
        }
        if (context instanceof LifeCycleBaseActivity) {
            ((LifeCycleBaseActivity) context).setActivityOnDestoryCallBack(new ActivityCallBack() {
                @Override
                public void invokeCallback() {
                    destroyWebView();
                }
            });
        }
        initProgressBar(context);
        initWebView();
        addJavascriptInterfaces();
    }

    /**
     * Does nothing.
     *
     * @param flag ignored
     */
    @Deprecated
    public void setCheckUnionPayFlag(boolean flag) {
    }

    @Override
    public SafeWebChromeClientDelegate getWebChromeClient() {
        return chromeClientDelegate;
    }

    /**
     * Use SafeWebViewClient as parameter
     *
     * @param client WebViewClient
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        LogC.warn(TAG, "Need use SafeWebViewClient", false);
    }

    /**
     * Use SafeWebChromeClient as parameter
     *
     * @param client WebChromeClient
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        LogC.warn(TAG, "Need use SafeWebChromeClient", false);
    }

    /**
     * Listener to handle file chooser request, used in loaded url.
     * Uses the default request code.
     *
     * @param l listener to handle file chooser request, used in loaded url
     */
    public void setListener(ISafeWebViewListener l) {
        setListener(l, DEFAULT_ERROR_CODE);
    }

    public static boolean setProgressAnimating(SafeWebView safeWebView, boolean progressAnimating) {
        safeWebView.progressAnimating = progressAnimating;
        return progressAnimating;
    }

    public static boolean consumeLongClick(View view) {
        return true;
    }

    public static void removeUnsafeJavascriptInterfaces(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Listener to handle file chooser request, used in loaded url.
     * Support onActivityRequest now, need to assign requestCode
     *
     * @param l           Listener to handle file chooser request, used in loaded url
     * @param requestCode assign requestCode to handle file chooser request, used in loaded url
     */
    public void setListener(ISafeWebViewListener l, int requestCode) {
        this.fileUploadRequestCode = requestCode;
        this.listener = l;
        clientDelegate.setListener(l);
        chromeClientDelegate.setListener(l);
    }

    /**
     * Optional, specific which type of file is uploadable.
     * Multi types splited by '|", for example:"image/png|image/jpg".
     *
     * @param uploadableFileTypes types of uploadable files you want to set
     * @param providerAuthority   provideAuthority the provider authority in
     *                            the manifest file integrate with fileupload activity
     */
    public void setUploadableFileTypes(String uploadableFileTypes, String providerAuthority) {
        setUploadableFileTypes(uploadableFileTypes, 1, providerAuthority);
    }

    /**
     * Optional, specific which type of file is uploadable.
     * Multi types splited by '|", for example:"image/png|image/jpg".
     *
     * @param uploadableFileTypes  types of uploadable files you want to set
     * @param uploadableFileSource scene awareness of file source
     * @param providerAuthority    provideAuthority the provider authority in the manifest file,
     *                             integrate with fileupload activity
     */
    public void setUploadableFileTypes(String uploadableFileTypes,
        int uploadableFileSource, String providerAuthority) {
        this.uploadableFileTypes = uploadableFileTypes;
        this.uploadableFileSource = uploadableFileSource;
        this.uploadableFileProviderAuthority = (providerAuthority == null ? FILE_PROVIDER_AUTHORITY : providerAuthority);
    }

    /**
     * Set WebChromeClient based on SafeWebChromeClient
     *
     * @param client SafeWebChromeClient, WebChromeClient default implement
     */
    public void setWebChromeClient(SafeWebChromeClient client) {
        chromeClientDelegate.setDelegate(client);
    }

    /**
     * Set WebViewClient based on SafeWebViewClient
     *
     * @param client SafeWebViewClient, WebViewClient default implement
     */
    public void setWebViewClient(SafeWebViewClient client) {
        clientDelegate.setWebViewClient(client);
    }

    /**
     * Override the loadUrl method. Check the input url before loading.
     *
     * @param url URL to load
     */
    @Override
    public void loadUrl(String url) {
        if (isUrlAllowed(url)) {
            super.loadUrl(url);
            isLoadUrl = true;
        }
    }

    /**
     * Override the loadUrl method. Check the input url before loading.
     *
     * @param url                   URL to load
     * @param additionalHttpHeaders Additional HTTP headers that will be used to load the URL
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (isUrlAllowed(url)) {
            super.loadUrl(url, additionalHttpHeaders);
            isLoadUrl = true;
        }
    }

    /**
     * Override the postUrl method. Check the input url before loading.
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        if (isUrlAllowed(url)) {
            super.postUrl(url, postData);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listenerOnScroolChange != null) {
            listenerOnScroolChange.onScrollEnd(l, t, oldl, oldt);
        }
    }

    // Check the input URL before it is loaded
    public final boolean isUrlAllowed(String url) {
        // url is null, not allowed
        if (url == null) {
            return false;
        }
        // local asset files can always be loaded
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        // report visit url
        WalletHiAnalytics.reportEvent(0, VISIT_URL_KEY, new LinkedHashMap<>());
        // not an http|https url, or in white list
        if (!(url.toLowerCase(Locale.US).startsWith("http")
            || url.toLowerCase(Locale.US).startsWith("https"))||isUrlInWhiteList(url)) {
            // union pay page without intercept cache data is not loaded
            if (UnionPayUrlInterceptUtil.isFromUnionPay(getFlagComeFrom()) && UnionPayUrlInterceptUtil.hasNoInterceptCache()) {
                if (this.listener != null) {
                    this.listener.onReceivedNetworkError(1001, "", url);
                }
                WalletWebViewActivityUtil.reportError("no union pay intercept url cache data : " + url);
                LogC.error(TAG, "no union pay intercept url cache data");
                return false;
            }
            return true;
        }
        if (this.listener != null) {
            this.listener.onReceivedNetworkError(1000, "", url);
        }
        LogC.warn(TAG, "url is not in whitelist", false);
        return false;
    }

    /**
     * Add several rules to extend the whiteList.
     */
    public void addUrlWhiteList(List<String> whiteList) {
        if (whiteList == null) {
            LogC.warn(TAG, "whiteList is null", false);
            return;
        }
        synchronized (this.whiteList) {
            this.whiteList.addAll(whiteList);
        }
    }

    /**
     * setProgressBar
     */
    public void setProgressBar(@NonNull ProgressBar pb) {
        if (progressBar != null) {
            removeView(progressBar);
        }
        this.progressBar = pb;
    }

    /**
     * Update the progress bar
     */
    public void setProgressbarProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        if (progress >= PROGRESS_THRESHOLD) {
            progressBar.setProgress(progress);
        } else {
            if (progressBar.getProgress() < PROGRESS_THRESHOLD) {
                startProgressAnimation();
            }
        }
    }

    /**
     * hide progressbar
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        chromeClientDelegate.isHideProgressBar = true;
    }

    @Override
    public boolean canGoBack() {
        WebBackForwardList backForwardList = copyBackForwardList();
        if (backForwardList != null && backForwardList.getSize() > 0 && backForwardList.getCurrentIndex() > 1) {
            WebHistoryItem webHistoryItem = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1);
            if (webHistoryItem != null && TextUtils.equals(ABOUT_BLANK_URL, webHistoryItem.getUrl())) {
                LogC.info(TAG, "canGoBack false, about:blank");
                return false;
            }
        }
        return super.canGoBack();
    }

    public final void startProgressAnimation() {
        if (progressBar == null) {
            return;
        }
        if (progressAnimating) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(), PROGRESS_THRESHOLD);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object animatedValue = valueAnimator.getAnimatedValue();
                int value = animatedValue instanceof Integer ? (int) animatedValue : 0;
                if (value < progressBar.getProgress()) {
                    valueAnimator.cancel();
                } else {
                    progressBar.setProgress(value);
                }
            }
        });
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setProgressAnimating(SafeWebView.this, false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setProgressAnimating(SafeWebView.this, true);
            }
        });
        animator.start();
    }

    private void initWebView() {
        SafeWebSettings settings = new SafeWebSettings();
        settings.initSettings(getSettings());

        removeUnsafeJavascriptInterfaces(this);
        try {
            setOverScrollMode(OVER_SCROLL_NEVER);
        } catch (Throwable e) {
            String errorString = Log.getStackTraceString(e);
            if (errorString.contains("android.content.pm.PackageManager$NameNotFoundException")
                || errorString.contains("java.lang.RuntimeException: Cannot load WebView")
                || errorString.contains(
                "android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                LogC.warn(TAG, "setOverScrollMode error", false);
            } else {
                LogC.warn(TAG, "Init WebView failed:", false);
                return;
            }
        }
        setDrawingCacheEnabled(true);

        chromeClientDelegate = new SafeWebChromeClientDelegate(new SafeWebChromeClient(this));
        super.setWebChromeClient(chromeClientDelegate);

        clientDelegate = new SafeWebViewClientDelegate(new SafeWebViewClient(this));
        super.setWebViewClient(clientDelegate);

        setDownloadListener(new SafeDownloadListener(context));

        if (!Util.isDeviceProvisioned()) {
            // consume long clicks so no selection menu is shown
            setLongClickable(true);
            setOnLongClickListener(view -> consumeLongClick(view));
        }
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    WebSettingsCompat.setForceDark(getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                default:
                    break;
            }
        }
    }

    public final void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            Util.dpToPx(BaseCommonContext.getContext(), 2.0F));
        progressBar.setLayoutParams(params);
        if(context == null)
            return;
        Drawable d = context.getResources().getDrawable(R.drawable.hw_progressbar_red);
        progressBar.setProgressDrawable(d);
        addView(progressBar);
    }

    public String getFlagComeFrom() {
        if (getActivity() instanceof WalletWebViewActivity) {
            return ((WalletWebViewActivity) getActivity()).getFlagComeFrom();
        } else {
            return "";
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * set activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * get intercept url whitelist dic name
     *
     * @return urlWhiteListDicName
     */
    public String getUrlWhiteListDicName() {
        return urlWhiteListDicName;
    }

    /**
     * Assign source of uploadable file
     *
     * @param uploadableFileSource value of type source
     */
    public void setUploadableFileSource(int uploadableFileSource) {
        this.uploadableFileSource = uploadableFileSource;
    }


    public void setOnCustomScroolChangeListener(ScrollChangeListener listener) {
        listenerOnScroolChange = listener;
    }

    /**
     * setUrlWhiteListDicName
     *
     * @param name value of urlWhiteListDicName
     */
    public void setUrlWhiteListDicName(String name) {
        this.urlWhiteListDicName = name;
    }


    /**
     * isLoadUrl
     *
     * @return true if isLoadUrl
     */
    public boolean isLoadUrl() {
        return isLoadUrl;
    }

    public void setLoadUrl(boolean loadUrl) {
        isLoadUrl = loadUrl;
    }

    /**
     * True while the current page has not finished loading (its progress is below 100).
     */
    public boolean isLoading() {
        return getProgress() < 100;
    }

    public BaseActivity getmBaseActivity() {
        return baseActivity;
    }

    /**
     * Checks the url against the global and the added white lists.
     */
    public boolean isUrlInWhiteList(String url) {
        if (!EnvironmentUtil.shouldCheckWhiteList()) {
            return true;
        }
        if (TextUtils.isEmpty(urlWhiteListDicName)) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Set<String> tempWhiteList = new HashSet<>();

        List<String> globalWhiteList = UrlLoadWhiteListUtil.getGlobalWhiteList();

        if (globalWhiteList != null && !globalWhiteList.isEmpty()) {
            tempWhiteList.addAll(globalWhiteList);
        }
        synchronized (whiteList) {
            tempWhiteList.addAll(whiteList);
        }

        return UrlLoadWhiteListUtil.isUrlInWhiteList(url, tempWhiteList, TAG);
    }

    public boolean handleFileUploadResult(int requestCode, int resultCode, Intent data) {
        SafeIntent safeIntent = new SafeIntent(data);
        if (requestCode == fileUploadRequestCode) {
            this.chromeClientDelegate.fileUploadCallback(resultCode, safeIntent);
            return true;
        }
        return false;
    }

    /**
     * Hands an activity result to the WebView; true when it was the file chooser's result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return handleFileUploadResult(requestCode, resultCode, data);
    }

    /**
     * Binds a fresh SafeWebChromeClient for this view to the chrome client delegate.
     */
    public void initWebChromeClient() {
        chromeClientDelegate.setDelegate(new SafeWebChromeClient(this));
        super.setWebChromeClient(chromeClientDelegate);
    }

    /**
     * Applies the safe settings again, after a caller changed them.
     */
    public void setup() {
        new SafeWebSettings().initSettings(getSettings());
        removeUnsafeJavascriptInterfaces(this);
    }

    /**
     * Releases the WebView when its screen goes away.
     */
    public void release() {
        destroyWebView();
    }

    /**
     * Detaches this WebView from its parent and destroys it
     */
    public void destroyWebView() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(this);
        }
        setDownloadListener(null);
        setWebViewClient(null);
        setWebChromeClient(null);
        stopLoading();
        clearHistory();
        clearCache(false);
        removeAllViews();
        destroy();
    }

    /**
     * Registers a JS interface under its own interface name
     */
    @SuppressLint("JavascriptInterface")
    public void addJsInterface(BaseJs baseJs) {
        if (baseJs == null) {
            return;
        }
        addJavascriptInterface(baseJs, baseJs.getJSInterfaceName());
    }

    /**
     * @return uploadableFileTypes
     */
    public String getUploadableFileTypes() {
        return uploadableFileTypes;
    }

    public final void addJavascriptInterfaces() {
        addJsInterface(new WalletBasicInfoJSInterface(getActivity(), this));
        addJsInterface(new WalletBasicAbilityJSInterface(getActivity(), this));
        addJsInterface(new WalletBasicJavaScriptInterface(getmBaseActivity(), this));
    }
}
