/*
 * A WebView subclass that gates most URL loading through UrlUtil.g, draws its own thin progress
 * bar, and routes the platform's client callbacks through delegate wrappers. The constructor
 * builds the progress bar, applies PetalSafeWebSettings, removes three named JavaScript
 * interfaces, installs a PetalSafeWebChromeClientDelegate and a monitored
 * PetalSafeWebViewClientDelegate, matches force-dark to night mode, then registers two JavaScript
 * interfaces. The public setWebChromeClient and setWebViewClient overloads swap only the delegates
 * inside those wrappers, and setListener hands one listener to both. Progress events come back
 * from the chrome wrapper into setProgressbarProgress, which fakes smooth progress up to 50 before
 * real values take over.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.bi.webview.WebViewClientMonitorDecorator;
import com.huawei.petalpay.usercommon.base.bi.webview.WebViewMonitorData;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.UrlUtil;

import java.util.Map;

public class PetalSafeWebView extends WebView {
    public static final int COMPLETE_PROGRESS = 100;
    private final static String TAG = "PetalSafeWebView";
    public static final String PETAL_BLANK_URL = "about:blank";

    /**
     * Request code for the file picker, 32767 unless setListener supplies another; it is read back
     * through getmRequestCodeFilePicker.
     */
    protected int mRequestCodeFilePicker = 0x7FFF;
    /**
     * Below this value real progress is replaced by a one-second animation that climbs up to it.
     */
    private static final int MIN_PROGRESS = 50;
    public static final int REQUEST_CODE_FILE_PICKER = 0x7FFF; //32767
    public static final String PETAL_ERR_CACHE_MISS = "net::ERR_CACHE_MISS";

    private PetalSafeWebViewClientDelegate mWebViewClient;
    private PetalSafeWebChromeClientDelegate mWebChromeClient;
    private IPetalSafeWebViewListener mSafeWebViewListener;

    public ProgressBar mProgressBar;
    private @NonNull Context mContext;
    private Activity mActivity;
    /**
     * True while the fake-progress animation runs, so a second animation is not started on top of
     * it.
     */
    private boolean isAnimProgressBar = false;
    /**
     * Set once a load passes the URL check and is handed to the WebView; reset only through
     * setLoadUrl, and postUrl leaves it unchanged.
     */
    private boolean isLoadUrl = false;
    /**
     * 重写父类方法
     */
    @Override
    public void loadUrl(String url) {
        // checkUrlInvalid returns true when the URL may load; on false the call simply returns,
        // after the listener has been notified and the rejection reported.
        if (!checkUrlInvalid(url)) {
            return;
        }
        super.loadUrl(url);
        isLoadUrl = true;
    }


    /**
     * loadUrl传入header
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!checkUrlInvalid(url)) {
            return;
        }
        super.loadUrl(url, additionalHttpHeaders);
        isLoadUrl = true;
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setListener(IPetalSafeWebViewListener listener) {
        setListener(listener, REQUEST_CODE_FILE_PICKER);
    }

    /**
     * Must run after construction, because it writes into both client wrappers created in
     * initWebView; the listener stored here is also the one checkUrlInvalid notifies.
     */
    public void setListener(IPetalSafeWebViewListener listener, int filePicker) {
        mRequestCodeFilePicker = filePicker;
        mSafeWebViewListener = listener;

        mWebViewClient.setListener(listener);
        mWebChromeClient.setListener(listener);
    }

    /**
     * 加载url
     *
     * @param url
     * @param isUnSafetyUrl 是否校验url， true:不校验，false:校验
     */
    public void loadUrl(String url, boolean isUnSafetyUrl) {
        // true skips the URL check entirely; both branches also report the load to
        // WebViewInstrumentation.
        if (isUnSafetyUrl) {
            super.loadUrl(url);
            WebViewInstrumentation.loadUrl(this, url);
            isLoadUrl = true;
        } else {
            if (!checkUrlInvalid(url)) {
                return;
            }
            super.loadUrl(url);
            WebViewInstrumentation.loadUrl(this, url);
            isLoadUrl = true;
        }
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public PetalSafeWebView(@NonNull Context context, AttributeSet attrs) {
        // mContext must be stored before initProgressBar, which reads it, and mActivity before
        // initJSInterface, which passes getActivity() and gets null unless the context is an
        // Activity.
        super(context, attrs);
        mContext = context;
        if (mContext instanceof Activity) {
            mActivity = (Activity)mContext;
        }
        initProgressBar(context);
        initWebView();
        initJSInterface();
    }
    private void animProgressBarToMinProgress() {
        ProgressBar progressBar = mProgressBar;
        if (progressBar == null) {
            return;
        }
        // Only one animation runs at a time; the flag is set in onAnimationStart and cleared in
        // onAnimationEnd, which Android also calls after cancel.
        if (isAnimProgressBar) {
            return;
        }
        // Animates from the bar's current value to 50 over one second, for example from 10 up to
        // 50.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(progressBar.getProgress(), MIN_PROGRESS);
        valueAnimator.addUpdateListener(animation -> {
            Object animatedValue = animation.getAnimatedValue();
            int progress =
                    (animatedValue instanceof Integer) ? ((Integer) animatedValue).intValue() : 0;
            // If a real update has already pushed the bar past the animated value, the animation
            // stops so the bar never moves backwards; for example, a bar at 70 with an animated
            // value of 40 cancels it.
            if (progress < mProgressBar.getProgress()) {
                animation.cancel();
            } else {
                mProgressBar.setProgress(progress);
            }
        });
        valueAnimator.setDuration(1000L);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimProgressBar = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimProgressBar = true;
            }
        });
        valueAnimator.start();
    }

    /**
     * 校验url是否合法，不合法时通知监听并上报
     *
     * @param url 地址
     */
    private boolean checkUrlInvalid(String url) {
        // Returns true when the URL may be loaded. A null URL is rejected without notifying
        // anyone; when UrlUtil.g rejects a URL, the listener gets code 1000 with an empty
        // description, the error is logged and a notHttps report is sent.
        if (url == null) {
            return false;
        }
        if (!UrlUtil.g(url)) {
            if (mSafeWebViewListener != null) {
                mSafeWebViewListener.onReceivedNetworkError(1000, "", url);
            }
            LogPetalPay.error(TAG, "url is not in whitelist", false);
            reportNotHttpsError(url);
            return false;
        }
        return true;
    }

    private void initJSInterface() {
        // Both interfaces receive this view and the Activity captured in the constructor, and are
        // added after initWebView has removed the three named interfaces.
        PetalBasicInfoJSInterface postJsPostDataInterface = new PetalBasicInfoJSInterface(getActivity(), this);
        registerJavaScriptInterface(postJsPostDataInterface);
        PetalBasicAbilityJSInterface petalBasicAbilityJSInterface = new PetalBasicAbilityJSInterface(getActivity(), this);
        registerJavaScriptInterface(petalBasicAbilityJSInterface);
    }


    /**
     * 初始化内部进度条
     *
     * @param context 上下文
     */
    private void initProgressBar(Context context) {
        // Horizontal-style bar, full width and 2dp tall, added as a child of this view.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        final LinearLayout.LayoutParams progressBarParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        UIUtil.dip2px(mContext.getApplicationContext(), 2f));
        mProgressBar.setLayoutParams(progressBarParams);
        if (context != null) {
            addView(mProgressBar);
        }
    }

    /**
     * 初始化WebView的方法
     */
    private void initWebView() {
        //1、设置webview通用配置
        PetalSafeWebSettings webSettings = new PetalSafeWebSettings();
        webSettings.toSetting(getSettings());

        //2、删除掉bridge_方法，防止外部调用
        removeUnSafeJavascriptImpl(this);

        //3、关闭WebView的越界滚动效果
        try {
            setOverScrollMode(OVER_SCROLL_NEVER);
        } catch (Throwable e) {
            String throwTrace = Log.getStackTraceString(e);
            // Traces that mention a missing WebView package or provider get the log call with the
            // extra false argument, any other throwable gets the two-argument form; either way the
            // throwable is swallowed and construction continues.
            if (throwTrace != null &&
                    (throwTrace.contains("android.content.pm.PackageManager$NameNotFoundException")
                            || throwTrace.contains("java.lang.RuntimeException: Cannot load WebView")
                            || throwTrace.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed"))) {
                LogPetalPay.error(TAG, "setOverScrollMode error", false);
            } else {
                LogPetalPay.error(TAG, "setOverScrollMode error with unknown exception");
            }
        }

        setDrawingCacheEnabled(true);

        // 4. Set WebChromeClient and WebViewClient
        mWebChromeClient = new PetalSafeWebChromeClientDelegate(new PetalSafeWebChromeClient(this));
        // The platform calls these wrappers; the view client is also wrapped in
        // WebViewClientMonitorDecorator, and this class's own setWebChromeClient and
        // setWebViewClient overloads replace only the delegate inside each wrapper.
        super.setWebChromeClient(mWebChromeClient);
        mWebViewClient = new PetalSafeWebViewClientDelegate(new PetalSafeWebViewClient(this));
        super.setWebViewClient(new WebViewClientMonitorDecorator(mWebViewClient));

        //5、设置夜间模式的处理
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Masks uiMode down to its night bits; undefined is treated like day, so force dark is
            // turned on only when night mode is explicitly on.
            int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    // Night mode is not active, we're using the light theme
                    WebSettingsCompat.setForceDark(getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    WebSettingsCompat.setForceDark(getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
                default:
                    // do nothing
            }
        }
    }

    /**
     * 初始化WebView时，删除掉bridge_方法，防止外部调用
     *
     * @param webView webView对象
     */
    public static void removeUnSafeJavascriptImpl(WebView webView) {
        // Called from initWebView for every PetalSafeWebView, before the class registers its own
        // two interfaces.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Sent for every URL that UrlUtil.g rejects, tagged with the result notHttps and the current
     * URL.
     */
    private void reportNotHttpsError(String url) {
        WebViewMonitorData webViewMonitorData = new WebViewMonitorData();
        webViewMonitorData.setCurrentUrl(url);
        webViewMonitorData.setResult("notHttps");
        webViewMonitorData.setDesc("url not https");
        DevOpsBiUtil.reportWebViewData(this, webViewMonitorData);
    }

    @Override
    public boolean canGoBack() {
        WebBackForwardList backForwardList = copyBackForwardList();

        // When the entry just behind the current one is about:blank, going back is reported as
        // impossible. The check needs a current index above 1: history [A, about:blank, B] at
        // index 2 looks at index 1 and returns false, while at index 1 the default decides.
        if (backForwardList != null && backForwardList.getSize() > 0 && backForwardList.getCurrentIndex() > 1) {
            WebHistoryItem historyItem = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1);
            if (historyItem != null && TextUtils.equals(PETAL_BLANK_URL, historyItem.getUrl())) {
                LogPetalPay.info(TAG, "canGoBack false, about:blank");
                return false;
            }
        }

        return super.canGoBack();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getmRequestCodeFilePicker() {
        return mRequestCodeFilePicker;
    }

    /**
     * Hides the bar now and sets the chrome wrapper's flag so later progress events keep it
     * hidden.
     */
    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        mWebChromeClient.isHideProgressBar = true;
    }

    public boolean isLoadUrl() {
        return isLoadUrl;
    }

    /**
     * Detaches from the parent, clears the listener and clients, then stops, clears and destroys;
     * the view must not be used afterwards. setWebViewClient(null) resolves to this class's more
     * specific overload, so it clears the delegate inside the wrapper, and clearCache(false)
     * clears only the in-memory cache.
     */
    public void onDestroy() {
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
     * 重写父类方法
     *
     * @param url
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        // Same URL gate as loadUrl; a successful post leaves isLoadUrl unchanged.
        if (!checkUrlInvalid(url)) {
            return;
        }
        super.postUrl(url, postData);
    }

    @SuppressLint("JavascriptInterface")
    public void registerJavaScriptInterface(PetalBaseJs jsInterface) {
        // null is ignored; the JavaScript-side name comes from the interface's getJSInterfaceName.
        if (jsInterface == null) {
            return;
        }
        addJavascriptInterface(jsInterface, jsInterface.getJSInterfaceName());
    }


    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setLoadUrl(boolean loadUrl) {
        isLoadUrl = loadUrl;
    }


    /**
     * The old bar is removed from this view, but the new one is not added as a child here; it only
     * receives later progress updates.
     */
    public void setProgressBar(@NonNull ProgressBar progressBar) {
        if (mProgressBar != null) {
            removeView(mProgressBar);
        }
        mProgressBar = progressBar;
    }

    /**
     * 设置WebView进度条
     * @param process 进度值
     */
    public void setProgressbarProgress(int process) {
        if (mProgressBar == null) {
            return;
        }
        // The webView's progress is more than or equal to the minimum progress, the webView's progress is used, otherwise the fake progress bar is used
        if (process >= MIN_PROGRESS) {
            mProgressBar.setProgress(process);
        } else if (mProgressBar.getProgress() < MIN_PROGRESS) {
            animProgressBarToMinProgress();
        }
    }

    /**
     * Swaps only the delegate; the platform keeps calling the wrapper from initWebView, which
     * keeps driving the progress bar.
     */
    public void setWebChromeClient(PetalSafeWebChromeClient client) {
        mWebChromeClient.setDelegate(client);
    }

    public void setWebViewClient(PetalSafeWebViewClient client) {
        mWebViewClient.setDelegate(client);
    }

}
