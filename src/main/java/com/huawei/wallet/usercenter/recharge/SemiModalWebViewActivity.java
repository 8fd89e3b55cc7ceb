/*
 * Shows a web page in a half-screen activity with a transparent window background, with a strip
 * above the rounded web container that, by default, closes the page when tapped. The static
 * starters pack the URL, whitelist dictionary name, strip height and progress bar flag into an
 * Intent. onCreate prepares the window before super.onCreate. getIntentData then copies those
 * extras, plus an optional serialized WalletWebViewIntentData, into fields. setupWebView reads
 * those fields to register JS interfaces, configure the SafeWebView and start loading. Back
 * presses walk the web history before closing the activity.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 半屏页面WebView，支持顶部一定高度透明区域，点击可关闭
 */
public class SemiModalWebViewActivity extends BaseActivity {
    public static final String urlKey = "url";

    public static final String dicNameKey = "dicName";

    public static final String topAreaHeightKey = "topAreaHeight";

    /**
     * Read with a default of true, so tapping the top strip closes the page unless a caller
     * explicitly puts false; the starters in this class never put this key.
     */
    public static final String cancelOnTouchOutsideKey = "cancelOnTouchOutside";

    public static final String showProgressBarKey = "showProgressBar";

    /**
     * Read with a default of true, so the close button is visible unless a caller puts false; the
     * starters in this class never put this key.
     */
    public static final String showCloseBtnKey = "showCloseBtn";

    /**
     * Key for a serialized WalletWebViewIntentData carrying JS interfaces, a dictionary name and
     * the third-party hint flag; the starters in this class do not set it, so it only arrives from
     * callers that build their own Intent.
     */
    public static final String intentDataKey = "SemiModalWebViewActivity_intent_data_key";

    public static final String logTag = "SemiModalActivity";

    public H5ContainerView webContainer;

    public WalletWebViewIntentData intentData;

    /**
     * Holds -1 when no height was passed; only positive values change the strip, otherwise the
     * layout's own height stays.
     */
    public int topAreaHeight;

    public boolean showProgressBar = true;

    public String url;

    /**
     * Taken from intentData when that has a non-empty name, else from the dicName extra, which may
     * be null when started through startForResult.
     */
    public String dicName;

    /**
     * 加载URL
     *
     * @param context context
     * @param url url
     */
    public static void startWithUrl(Context context, String url) {
        // Passes an empty dictionary name, which ends up as the whitelist dictionary name given to
        // the container.
        startWithUrlAndName(context, url, "");
    }

    /**
     * 加载URL，并指定URL白名单字典名
     *
     * @param context context
     * @param url url
     * @param dicName dicName
     */
    public static void startWithUrlAndName(Context context, String url, String dicName) {
        // -1 is the "not given" value, so the strip keeps the height defined in the layout.
        startWithOptions(context, url, dicName, -1, true);
    }

    /**
     * 入口
     *
     * @param topAreaHeight 顶部透明高度
     * @param showProgressBar 是否显示进度条
     */
    public static void startWithOptions(Context context, String url, String dicName, int topAreaHeight,
        boolean showProgressBar) {
        LogC.info(logTag, "startActivity");
        Intent intent = new Intent(context, SemiModalWebViewActivity.class);
        intent.putExtra(urlKey, url);
        intent.putExtra(dicNameKey, dicName);
        // The extra is left out for -1, and getIntentData reads a missing extra as -1 again, so
        // both paths mean "use layout height".
        if (topAreaHeight != -1) {
            intent.putExtra(topAreaHeightKey, topAreaHeight);
        }
        intent.putExtra(showProgressBarKey, showProgressBar);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * 以startActivityForResult方式启动
     *
     * @param requestCode 请求码
     * @param topAreaHeight 顶部透明高度
     * @param showProgressBar 是否显示进度条
     */
    public static void startForResult(Activity activity, int requestCode, String url, int topAreaHeight,
        boolean showProgressBar) {
        // Unlike startWithOptions, no dicName extra is written, so the dictionary name is null
        // unless intentData supplies one.
        LogC.info(logTag, "startActivityForResult");
        Intent intent = new Intent(activity, SemiModalWebViewActivity.class);
        intent.putExtra(urlKey, url);
        if (topAreaHeight != -1) {
            intent.putExtra(topAreaHeightKey, topAreaHeight);
        }
        intent.putExtra(showProgressBarKey, showProgressBar);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    private void initWindow() {
        // requestWindowFeature only takes effect before content is set, which is why initWindow
        // runs ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.huaweipay_transparent);
        applySystemBarStyle();
    }

    private void applySystemBarStyle() {
        // Drawing the system bar backgrounds is needed for the status and navigation bar colours
        // below to apply.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.BLACK);
        // LAYOUT_FULLSCREEN lets the layout extend under the transparent status bar, so the top
        // strip reaches the very top of the screen.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semi_modal_webview);
        webContainer = findViewById(R.id.web_container);
        // Must follow setContentView because it looks up the strip and close button, and must
        // precede setupWebView, which reads url, dicName and showProgressBar set here.
        getIntentData();
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        // 设置圆角
        webContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Resources resources = getResources();
                float radius = resources.getDimension(R.dimen.webview_dialog_radius);
                // The outline is made taller than the view by one radius, so its bottom corners
                // fall outside the view and only the top corners are clipped round; for a 1000 px
                // view and a 16 px radius the rect spans 0 to 1016.
                outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + radius), radius);
            }
        });
        webContainer.setClipToOutline(true);
        setupWebView();
    }

    @HAInstrumented
    private void onCloseClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    private void getIntentData() {
        // The instanceof check also rejects a missing extra, leaving intentData null.
        Serializable serializableData = getIntent().getSerializableExtra(intentDataKey);
        if (serializableData instanceof WalletWebViewIntentData) {
            intentData = (WalletWebViewIntentData) serializableData;
        }
        boolean isThirdWeb;
        // The hint toast is shown only when intentData exists and asks for it.
        isThirdWeb = intentData != null && intentData.isShowHintWhenOpenThirdH5();
        if (isThirdWeb) {
            showThirdPartyTipsDelayed();
        }
        url = getIntent().getStringExtra(urlKey);
        if (intentData != null && !TextUtils.isEmpty(intentData.getDicName())) {
            dicName = intentData.getDicName();
        } else {
            dicName = getIntent().getStringExtra(dicNameKey);
        }

        topAreaHeight = getIntent().getIntExtra(topAreaHeightKey, -1);
        View topHideArea = findViewById(R.id.top_hide_area);
        applyTopAreaHeight(topHideArea, topAreaHeight);
        // Without this listener the strip still exists but taps on it do nothing.
        if (getIntent().getBooleanExtra(cancelOnTouchOutsideKey, true)) {
            topHideArea.setOnClickListener(this::onOutsideClick);
        }
        showProgressBar = getIntent().getBooleanExtra(showProgressBarKey, true);
        boolean showCloseBtn = getIntent().getBooleanExtra(showCloseBtnKey, true);
        findViewById(R.id.btn_close).setVisibility(showCloseBtn ? View.VISIBLE : View.GONE);
    }

    private void setupWebView() {
        // If the container or its web view is missing, nothing is configured and no URL is loaded.
        if (webContainer != null && webContainer.getWebView() != null) {
            webContainer.setUrlWhiteListDicName(dicName);
            if (intentData != null && intentData.getJsObjList() != null) {
                Iterator<BaseJSInterface> iterator = intentData.getJsObjList().iterator();
                while (iterator.hasNext()) {
                    BaseJSInterface jsInterface = iterator.next();
                    // Each interface is given the web view and this activity before it is added,
                    // so it can act on both once the page calls it.
                    jsInterface.setWebViewAndActivity(webContainer.getWebView(), this);
                    LogC.info(logTag, "register jsObject : " + jsInterface.getJSInterfaceName());
                    webContainer.getWebView().addJsInterface(jsInterface);
                }
            }
            SafeWebView webview = webContainer.getWebView();
            webview.setVerticalScrollBarEnabled(false);
            // Pins text zoom at 100 percent so page text is not scaled by a different zoom
            // setting.
            webview.getSettings().setTextZoom(100);
            // 设置适应屏幕大小进行缩放
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setSupportZoom(true);
            // 隐藏水平滚动条
            webview.setHorizontalScrollBarEnabled(false);
            // The progress bar is shown by default and hidden only when the flag is false.
            if (!showProgressBar) {
                webview.hideProgressBar();
            }
            // The URL must be set before startLoad, which loads whatever URL the container holds.
            webContainer.setUrl(url);
            webContainer.startLoad();
        }
    }

    public final void showThirdPartyTips() {
        ToastManager.showToast(getBaseContext(), R.string.hw_life_third_party_tips);
    }

    public final void applyTopAreaHeight(View topAreaView, int height) {
        // Zero or negative values, including the -1 "not given" value, leave the layout height
        // untouched.
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = topAreaView.getLayoutParams();
            layoutParams.height = height;
            topAreaView.setLayoutParams(layoutParams);
        }
    }

    @HAInstrumented
    public final void onOutsideClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showThirdPartyTipsDelayed() {
        // Posts to the main looper so the toast appears on the UI thread 300 ms after onCreate
        // requested it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            SemiModalWebViewActivity.this.showThirdPartyTips();
        }, 300L);
    }

    @Override
    public void onBackPressed() {
        // Uses webContainer without a null check, relying on onCreate having found it; the
        // activity closes only once the web view has no page to go back to.
        if (webContainer.getWebView().canGoBack()) {
            webContainer.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }
}
