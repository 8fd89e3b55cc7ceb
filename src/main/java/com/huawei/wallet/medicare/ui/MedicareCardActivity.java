/*
 * Full-screen transparent activity that shows a code web page inside a draggable show area, with
 * tap areas around it that close the page. onCreate sets up the window, routes every close path
 * (top, left and right areas, the close button, and the show area's scroll-to-dismiss callback) to
 * finish, sizes the code area, and asks the shared MedicareCardDisplayManager to start loading.
 * Results arrive through onLoadUrlSuccess, onLoadUrlError and postShowLoading. Each one switches
 * to the UI thread and shows one of three states, hiding the other two: progress, failure text or
 * web page. The height ratio above the show area is computed from screen metrics, may be
 * overridden per device model from a dictionary read on a pool thread, and is then posted back to
 * the UI thread. needRetry, set by the failure state, decides whether a tap on the show area
 * restarts loading.
 */
package com.huawei.wallet.medicare.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardLog;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.EpHealthLayout;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicareCardActivity extends BaseActivity {
    public static final int FLAG_TRANSLUCENT_STATUS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    /**
     * H5容器展示比例.
     */
    public static final double SHOW_AREA_SCALE = 0.83;
    /**
     * 强制更新标记键.
     */
    public static final String FORCE_UPDATE_KEY = "medicareForceUpdateKey";
    /**
     * 未获取社保信息错误码.
     */
    public static final int ERROR_CODE_NO_INSURED_INFO = 32021;
    /**
     * show qrcode, close can be displayed.
     */
    public static final String INDEX_CODE_NATION = "indexCodeNation";
    /**
     * 二维码url白名单.
     */
    public static final String QRCODE_URL_WHITELIST_KEY = "medicare_qrcode_url";
    /**
     * 两边间隙大小 24dp.
     */
    public static final int SIDE_MARGIN_DP = 24;
    /**
     * 日志打印标签.
     */
    public static final String TAG = "MedicareCardActivity";
    /**
     * 页面根布局.
     */
    public ConstraintLayout rootLayout;
    /**
     * 页面显示部分布局.
     */
    public EpHealthLayout showAreaWrapper;
    /**
     * 顶部关闭区域背景.
     */
    public LinearLayout closeBackground;
    /**
     * web页面.
     */
    public H5ContainerView webContainer;
    /**
     * 侧面的感应区.
     */
    public LinearLayout leftHideArea;
    /**
     * Right side tap area. updateSideAreaWidths always gives it the same width as leftHideArea,
     * and a tap on it closes the page the same way.
     */
    public LinearLayout rightHideArea;
    /**
     * loading.
     */
    public HwProgressBar loadingProgress;
    /**
     * loading fail.
     */
    public ConstraintLayout loadFailLayout;
    /**
     * loading fail show tips.
     */
    public HwTextView loadFailText;
    /**
     * 透明区域引导线.
     */
    public Guideline codeGuideline;
    /**
     * 加载失败后点击展示区域是否重试.
     */
    public boolean needRetry = false;

    /**
     * Target of the scroll listener installed by setupWebView. Every scroll change snaps the web
     * view back to its origin, so the page content can never be scrolled away from its top-left
     * corner.
     */
    public static void onWebViewScrollChanged(SafeWebView webView, View scrollView, int l, int t, int oldl, int oldt) {
        webView.scrollTo(0, 0);
    }

    /**
     * A tap above the show area closes the page through the same debounced path as the side areas
     * and the close button.
     */
    @HAInstrumented
    private void onTopAreaClick(View view) {
        closeOnUserClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs from a global-layout listener that stays registered, so after every layout pass the
     * show area's default starting Y is reset to the bottom edge of the top hide area. For
     * example, Y 0 and height 600 gives 600.
     */
    private void updateInitialY(View topHideArea) {
        float initialY = topHideArea.getY() + topHideArea.getHeight();
        showAreaWrapper.setDefaultInitialY(initialY);
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colours to take effect. Status bar
     * colour 0 makes it fully transparent, and the fullscreen-stable layout flags let content
     * extend under the status bar without relayout when the system bars change.
     */
    private void setStatusBarTransparent() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);

        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @HAInstrumented
    public final void onLeftAreaClick(View view) {
        closeOnUserClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onRightAreaClick(View view) {
        closeOnUserClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onCloseButtonClick(View view) {
        closeOnUserClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only acts after a failure state that offered a retry (needRetry true). It switches to the
     * progress state by hand, like showLoading, then asks the display manager to check and start
     * loading again with true, the same argument onCreate uses. The click is reported to analytics
     * on both paths.
     */
    @HAInstrumented
    public final void onShowAreaClick(View view) {
        LogC.info(TAG, "show area click");
        if (!needRetry) {
            MedicareCardLog.logInfo(TAG, "showArea click, skip");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        MedicareCardLog.logInfo(TAG, "showArea click and retry to load medicare activity");
        MedicareCardUtils.reportHianalyticsEvent("medicare_card_007",
                "medicare_card_007001", "0", "use click to refresh code", 0, 0L);
        loadingProgress.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        webContainer.setVisibility(View.GONE);
        MedicareCardDisplayManager.getInstance().checkAndStartMedicareActivity(true);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Picks the top layout from the loaded URL. A URL containing the INDEX_CODE_NATION marker
     * shows the close background and moves the transparent guideline to 28% of the height. Any
     * other URL, including null or empty, hides the close background and puts the guideline at 1%,
     * the same position the failure state uses.
     */
    public final void updateQrCodeView(String url) {
        if (TextUtils.isEmpty(url) || !url.contains(INDEX_CODE_NATION)) {
            MedicareCardLog.logInfo(TAG, "checkOrUpdateQrCodeView, other url");
            closeBackground.setVisibility(View.GONE);
            codeGuideline.setGuidelinePercent((float) 0.01);
            return;
        }
        MedicareCardLog.logInfo(TAG, "checkOrUpdateQrCodeView, qrcode url");
        closeBackground.setVisibility(View.VISIBLE);
        codeGuideline.setGuidelinePercent((float) 0.28);
    }

    /**
     * Shared by the top, left, right and close-button taps. A repeated click on the same view id,
     * as judged by WalletDoubleClickUtil, returns before the close event is reported, so no
     * duplicate event or finish call follows from it.
     */
    public final void closeOnUserClick(View view) {
        MedicareCardLog.logInfo(TAG, "user click hide");
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }
        MedicareCardUtils.reportHianalyticsEvent("medicare_card_006",
                "medicare_card_006001", "0", "use click to close code activity", 0, 0L);
        finish();
    }

    /**
     * Runs on a pool thread through queryHideAreaRatioAsync. The dictionary value is a JSON array
     * of objects with model and ratio fields. Every exit (no config, a JSON error, no matching
     * model, too few ratio values, or the normal end) makes exactly one postGuidelinePercent call,
     * falling back to the computed ratio passed in.
     */
    public final void applyHideAreaRatioFromConfig(float hideAreaHeightRatio) {
        String json = GetDicUtil.getDicData("dic_medicare_card_config", "HideAreaRatioConfig");
        if (TextUtils.isEmpty(json)) {
            postGuidelinePercent(hideAreaHeightRatio);
            return;
        }

        String modelName = Build.MODEL;
        String ratio = "";
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String model = jsonObject.getString("model");
                // Uses contains, not equals, and the first matching entry wins, so one entry's
                // model string can name several devices.
                if (!TextUtils.isEmpty(model) && model.contains(modelName)) {
                    ratio = jsonObject.getString("ratio");
                    break;
                }
            }
        } catch (JSONException e) {
            // getString also throws when an entry lacks a model or ratio key. That aborts the scan
            // and keeps the computed ratio instead of trying later entries.
            postGuidelinePercent(hideAreaHeightRatio);
            return;
        }

        if (TextUtils.isEmpty(ratio)) {
            postGuidelinePercent(hideAreaHeightRatio);
            return;
        }

        // The screen status is 1 when either config query reports 1, else 0. Together with whether
        // the navigation bar is hidden, it selects one of the pipe-separated ratios.
        int screenStatus = (UiUtil.getScreenStatusByConfig(this, null) == 1
                || UiUtil.getScreenStatusByConfig2(this, null) == 1) ? 1 : 0;
        boolean hideNav = UiUtil.isNavigationBarHidden(mContext);
        String[] adaTypes = ratio.split("\\|");
        // Fewer than two values cannot cover even the two status-0 cases, so the computed ratio is
        // kept.
        if (adaTypes.length < 2) {
            postGuidelinePercent(hideAreaHeightRatio);
            return;
        }

        // With "0.20|0.22|0.18|0.19" and status 0, the first value is used when the bar is not
        // hidden and the second when it is. Status 1 needs at least four values, using the third
        // (bar not hidden) or fourth (hidden). Two or three values under status 1 leave
        // ratioFromConfig empty, and it goes to parseFloat together with the computed ratio.
        String ratioFromConfig = "";
        if (screenStatus == 0 && !hideNav) {
            ratioFromConfig = adaTypes[0];
        } else if (screenStatus == 0 && hideNav) {
            ratioFromConfig = adaTypes[1];
        } else if (screenStatus != 0 && !hideNav && adaTypes.length >= 4) {
            ratioFromConfig = adaTypes[2];
        } else if (screenStatus != 0 && hideNav && adaTypes.length >= 4) {
            ratioFromConfig = adaTypes[3];
        }
        hideAreaHeightRatio = StringUtil.parseFloat(ratioFromConfig, hideAreaHeightRatio);
        postGuidelinePercent(hideAreaHeightRatio);
    }

    /**
     * Sets R.id.medicare_code_guideline, which is a different guideline from codeGuideline. On a
     * large display the ratio r becomes r - (dpi*r/defaultDensity - r), that is r*(2 -
     * dpi/defaultDensity). For example, r 0.2 at a dpi 25% above default gives 0.2*0.75 = 0.15,
     * and at the default density r is unchanged. A result outside the open range (0, 1) reverts to
     * r.
     */
    public final void applyGuidelinePercent(float hideAreaHeightRatio) {
        Guideline guideline = (Guideline) findViewById(R.id.medicare_code_guideline);
        if (!DisplayUtil.isLargeDisplay(this)) {
            guideline.setGuidelinePercent(hideAreaHeightRatio);
            return;
        }
        float maybeRatio = hideAreaHeightRatio - (getResources().getConfiguration().densityDpi * hideAreaHeightRatio
                / DisplayUtil.getDefaultDensity() - hideAreaHeightRatio);
        if (!(maybeRatio > 0 && maybeRatio < 1)) {
            maybeRatio = hideAreaHeightRatio;
        }
        guideline.setGuidelinePercent(maybeRatio);
    }

    public final void showLoading() {
        MedicareCardLog.logInfo(TAG, "setLoading");
        loadingProgress.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        webContainer.setVisibility(View.GONE);
    }

    /**
     * Maps the error code to a message and to needRetry, which onShowAreaClick reads. Code 10028,
     * any code the display manager says needs a quick app, and any unlisted code offer a retry.
     * ERROR_CODE_NO_INSURED_INFO and 10027 show plain text with retry disabled, and 10027's string
     * receives the argument 2.
     */
    public final void showLoadError(int errorCode) {
        // The same looked-up word is both the format argument and the span target, so the coloured
        // span lands on exactly the inserted retry text.
        String retry_str = ResourceUtil.getStringByName("ac_search_community_info_click");
        int wallet_theme_color = getResources().getColor(R.color.wallet_theme_color);
        SpannableString spannable;
        if (errorCode == 10028 || MedicareCardDisplayManager.getInstance().isNeedStartQuickApp(errorCode)) {
            needRetry = true;
            String content = getString(R.string.medicare_not_auth_and_retry, retry_str);
            spannable = new SpannableString(content);
            SpanUtil.setColorSpan(spannable, wallet_theme_color, retry_str);
        } else if (errorCode == ERROR_CODE_NO_INSURED_INFO) {
            needRetry = false;
            spannable = new SpannableString(getString(R.string.medicare_not_find_insured_info));
        } else if (errorCode == 10027) {
            needRetry = false;
            spannable = new SpannableString(getString(R.string.medicare_server_freeze, 2));
        } else {
            needRetry = true;
            String content = getString(R.string.medicare_server_exception_and_retry, retry_str);
            spannable = new SpannableString(content);
            SpanUtil.setColorSpan(spannable, wallet_theme_color, retry_str);
        }
        // Every branch ends in the same failure layout: guideline at 1%, close background visible,
        // and only the failure text shown.
        codeGuideline.setGuidelinePercent((float) 0.01);
        closeBackground.setVisibility(View.VISIBLE);
        loadFailText.setText(spannable);
        loadFailLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        webContainer.setVisibility(View.GONE);
    }

    /**
     * The success state clears needRetry so taps on the show area do nothing. It lays out the top
     * area for this URL, then sets the URL on the container before loadPage so that address is the
     * one loaded.
     */
    public final void showWebPage(String url) {
        needRetry = false;
        updateQrCodeView(url);
        webContainer.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        webContainer.setUrl(url);
        webContainer.loadPage();
    }

    /**
     * Finish callback of the show area wrapper, set in onCreate. Unlike closeOnUserClick it has no
     * repeat-click filter, and it reports the close event with "1" instead of "0", which tells
     * scroll closes apart from tap closes.
     */
    public final void closeOnUserScroll() {
        MedicareCardLog.logInfo(TAG, "user scroll hide");
        MedicareCardUtils.reportHianalyticsEvent("medicare_card_006",
                "medicare_card_006001", "1", "use scroll to close code activity", 0, 0L);
        finish();
    }

    /**
     * Hands the dictionary read and JSON parsing to the thread pool. The result comes back only
     * through postGuidelinePercent.
     */
    public final void queryHideAreaRatioAsync(float hideAreaHeightRatio) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryHideAreaRatio",
                () -> applyHideAreaRatioFromConfig(hideAreaHeightRatio));
    }

    /**
     * Derives the fraction of screen height above the show area. Example: not foldable, screen
     * status 0, 1080x2340 px at 3 px per dp. Then h5Width = 1080 - 2*36 = 1008, showH5Height =
     * (int)(1008/0.71778) = 1404, showAreaHeight = (int)((1404 + 72)/0.83) = 1778, and the ratio =
     * (2340 - 1778)/2340 ≈ 0.24.
     */
    public final void setCodeViewArea() {
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        int screenHeight = UiUtil.isScreenFoldable()
                ? ScreenUtil.getScreenHeight(mContext) : UiUtil.getRogScreenHeight(mContext);
        // When isNavigationBarHidden returns true on a non-foldable screen, the navigation bar
        // height is subtracted from the height used below. Foldable screens keep the full
        // getScreenHeight value.
        boolean hasNav = UiUtil.isNavigationBarHidden(mContext);
        if (hasNav && !UiUtil.isScreenFoldable()) {
            LogC.info(TAG, "setCodeViewArea isNavigationBarShowing true");
            screenHeight -= UiUtil.getNavigationBarHeight(mContext);
        }
        float decor = 12.0F;
        float cardWidth = 24.0F;
        // Under screen status 1 the width is based on the card width plus 24dp on each side, minus
        // the 12dp decor on each side, instead of on the screen width.
        int h5Width = (UiUtil.getScreenStatusByConfig(this, null) == 1
                || UiUtil.getScreenStatusByConfig2(this, null) == 1)
                ? SwipeUtils.getCardWidth(this) + UiUtil.dpToPx(this, cardWidth) * 2 - UiUtil.dpToPx(mContext, decor) * 2
                : screenWidth - UiUtil.dpToPx(mContext, decor) * 2;
        // Width-to-height divisor of the web area. For the same width, the larger foldable value
        // gives a slightly shorter area.
        float ratio = UiUtil.isScreenFoldable() ? 0.7389F : 0.71778F;
        int showH5Height = (int) (h5Width / ratio);
        int showAreaHeight = (int) ((showH5Height + UiUtil.dpToPx(mContext, cardWidth)) / SHOW_AREA_SCALE);
        float hideAreaHeightRatio = ((float) screenHeight - (float) showAreaHeight) / (float) screenHeight;
        LogC.info(TAG, "setCodeViewArea screenWidth = " + screenWidth + " screenHeight = " + screenHeight
                + " h5Width = " + h5Width + " showH5Height " + showH5Height
                + " showAreaHeight = " + showAreaHeight
                + " hideAreaHeightRatio = " + hideAreaHeightRatio);
        queryHideAreaRatioAsync(hideAreaHeightRatio);
    }

    /**
     * Called on every onResume so the side tap areas follow the current window. Under screen
     * status 1, each side gets half the space beside the card minus 24dp: a 2200 px window, 1000
     * px card and 24dp = 72 px give 528 px each. Otherwise both widths are 0.
     */
    public final void updateSideAreaWidths() {
        ViewGroup.MarginLayoutParams leftParams =
                (ConstraintLayout.LayoutParams) leftHideArea.getLayoutParams();
        ViewGroup.MarginLayoutParams rightParams =
                (ConstraintLayout.LayoutParams) rightHideArea.getLayoutParams();
        if (UiUtil.getScreenStatusByConfig(this, null) == 1
                || UiUtil.getScreenStatusByConfig2(this, null) == 1) {
            LogC.info(TAG, "onMultiWindowModeChanged in open status");
            leftParams.width = (ScreenUtil.getWindowWidth(this) - SwipeUtils.getCardWidth(this)) / 2 - UiUtil.dpToPx(
                    this, 24.0F);
            rightParams.width = leftParams.width;
        } else {
            LogC.info(TAG, "onMultiWindowModeChanged in close status");
            leftParams.width = 0;
            rightParams.width = 0;
        }

        leftHideArea.setLayoutParams(leftParams);
        rightHideArea.setLayoutParams(rightParams);
    }

    /**
     * Runs once from onCreate and returns early when the container or its web view is absent. The
     * whitelist dictionary name is set first, then the settings: 100% text zoom, wide viewport
     * fitted to overview, zoom support and no file access. On Android Q and above, force-dark is
     * also set to 0.
     */
    public final void setupWebView() {
        if (webContainer == null || webContainer.getWebView() == null) {
            return;
        }
        webContainer.setUrlWhiteListDicName(QRCODE_URL_WHITELIST_KEY);
        SafeWebView webView = webContainer.getWebView();
        webView.setVerticalScrollBarEnabled(false);
        if (webView.getSettings() != null) {
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setAllowFileAccess(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                webView.getSettings().setForceDark(0);
            }
            webView.setHorizontalScrollBarEnabled(false);
            SwipeActivity activity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
            // shouldUseNoCache can change the stored preference, so it is called only once here.
            // When the swipe state's force-update flag caused the uncached load, that flag is
            // cleared here so a later open uses the default cache mode.
            if (shouldUseNoCache(activity)) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                if (activity != null && activity.getSwipeState() != null) {
                    activity.getSwipeState().setMedicareForceUpdate(false);
                }
                MedicareCardLog.logInfo(TAG, "load medicare webview with no cache mode");
            } else {
                MedicareCardLog.logInfo(TAG, "load medicare webview with default mode");
            }
        }
        // Installed even when getSettings returned null. Every scroll is undone by
        // onWebViewScrollChanged.
        webView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onWebViewScrollChanged(webView, v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Two sources can request an uncached load. The first is the swipe state's force-update flag,
     * which also shows a toast and is cleared by setupWebView. The second is the FORCE_UPDATE_KEY
     * preference: a stored 1 is rewritten to 2 before returning true, so it triggers once, and 0,
     * 2 or any other value gives false.
     */
    public final boolean shouldUseNoCache(SwipeActivity swipeActivity) {
        if (swipeActivity != null && swipeActivity.getSwipeState() != null
                && swipeActivity.getSwipeState().isMedicareForceUpdate()) {
            FakeToastHelper fakeToastHelper = new FakeToastHelper(this);
            fakeToastHelper.showToast(ResourceUtil.getStringByName("medicare_load_no_cache_tips"));
            return true;
        }
        int value = UserCenterPreferences.getInstance(this).getInt(FORCE_UPDATE_KEY, 0);
        if (value == 1) {
            LogC.info(TAG, "need force update once");
            UserCenterPreferences.getInstance(this).putInt(FORCE_UPDATE_KEY, 2);
            return true;
        }
        return false;
    }

    /**
     * Called before super.onCreate because window features must be requested before content is
     * set. The turn-screen-on and show-when-locked flags let the page appear over the lock screen,
     * and onStop clears them again.
     */
    public final void configureWindow() {
        requestWindowFeature(1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setBackgroundDrawableResource(R.color.huaweipay_transparent);
        setStatusBarTransparent();
    }

    /**
     * applyHideAreaRatioFromConfig calls this from a pool thread, and guideline changes must
     * happen on the UI thread, so the apply step is posted there.
     */
    public final void postGuidelinePercent(float hideAreaHeightRatio) {
        runOnUiThread(() -> applyGuidelinePercent(hideAreaHeightRatio));
    }

    /**
     * After the base finish, the root background is made transparent and both transition
     * animations are set to none, so the page disappears without an exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        MedicareCardLog.logInfo(TAG, "finish");
        ViewUtil.setBackground(rootLayout, getResources().getDrawable(R.color.huaweipay_transparent));
        overridePendingTransition(0, 0);
        LogC.info(TAG, "finish end");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogC.info(TAG, "onBackPressed");
    }

    /**
     * Returns false to the base activity's window-background hook. The transparent background
     * comes from configureWindow instead.
     */
    @Override
    public boolean setWindowBackground() {
        return false;
    }

    /**
     * Order matters here. configureWindow runs before super.onCreate, and views are looked up
     * before their listeners are set. setCodeViewArea starts the asynchronous ratio query. The
     * close background is brought to the front so it draws over its siblings. Loading starts here
     * only when the display manager was not already started with loading data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        configureWindow();
        super.onCreate(savedInstanceState);
        MedicareCardLog.logInfo(TAG, "onCreate");
        setContentView(R.layout.activity_medicare_new);
        WalletActivityManager.addActivity(this);
        rootLayout = findViewById(R.id.medicare_root);
        View topHideArea = findViewById(R.id.medicare_top_hide_area);
        showAreaWrapper = findViewById(R.id.medicare_show_area_wrapper);
        closeBackground = findViewById(R.id.close_bg);
        leftHideArea = findViewById(R.id.medicare_left_hide_area);
        rightHideArea = findViewById(R.id.medicare_right_hide_area);
        HwButton closeButton = findViewById(R.id.close_btn);
        topHideArea.setOnClickListener(v -> onTopAreaClick(v));
        topHideArea.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> updateInitialY(topHideArea));
        showAreaWrapper.setFinishCallback(() -> closeOnUserScroll());
        leftHideArea.setOnClickListener(v -> onLeftAreaClick(v));
        rightHideArea.setOnClickListener(v -> onRightAreaClick(v));
        closeButton.setOnClickListener(v -> onCloseButtonClick(v));
        loadingProgress = findViewById(R.id.loading);
        loadFailLayout = findViewById(R.id.load_fail);
        loadFailText = findViewById(R.id.load_fail_text);
        webContainer = findViewById(R.id.medicare_webview);
        codeGuideline = findViewById(R.id.medicare_code_guideline_transparent);
        ConstraintLayout showAreaLayout = findViewById(R.id.medicare_show_area);
        showAreaLayout.setOnClickListener(v -> onShowAreaClick(v));
        setCodeViewArea();
        LinearLayout layout = findViewById(R.id.close_bg);
        layout.bringToFront();
        HwTextView mOffersTitle = findViewById(R.id.tv_offers);
        mOffersTitle.setText(ResourceUtil.getStringId(this, "medicare_card_offers"));
        if (!MedicareCardDisplayManager.getInstance().isStartWithLoadingData()) {
            MedicareCardDisplayManager.getInstance().checkAndStartMedicareActivity(true);
        }
        setupWebView();
        MedicareCardLog.logInfo(TAG, "onCreate end");
    }

    /**
     * Clears the root background before the base teardown, unregisters from WalletActivityManager,
     * and has the display manager reset its recorded activity start time.
     */
    @Override
    public void onDestroy() {
        rootLayout.setBackground(getResources().getDrawable(R.color.huaweipay_transparent));
        super.onDestroy();
        MedicareCardLog.logInfo(TAG, "onDestroy");
        WalletActivityManager.removeActivity(this);
        MedicareCardDisplayManager.getInstance().resetActivityStartTime();
        LogC.info(TAG, "onDestroy end");
    }

    /**
     * Secure-window mode is turned off while paused and back on in onResume, so it is set only
     * while the page is in the foreground. The manager's swipe card list, when present, is paused
     * alongside.
     */
    @Override
    public void onPause() {
        super.onPause();
        MedicareCardLog.logInfo(TAG, "onPause");
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecure(getWindow(), false);
        SwipeActivity swipeActivity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
        if (swipeActivity != null && swipeActivity.getSwipeListController() != null) {
            swipeActivity.getSwipeListController().pauseSwipeCard();
        }
        LogC.info(TAG, "onPause end");
    }

    /**
     * Mirrors onPause: it secures the window and resumes the card list. In dark theme the close
     * background is painted black, and the side area widths are recomputed for the current screen
     * status.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume");
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecure(getWindow(), true);
        SwipeActivity swipeActivity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
        if (swipeActivity != null && swipeActivity.getSwipeListController() != null) {
            swipeActivity.getSwipeListController().resumeCardList();
        }
        boolean getDarkTheme = BaseActionBarUtil.isDarkTheme(mContext);
        if (getDarkTheme) {
            LogC.info(TAG, "getDarkTheme true");
            closeBackground.setBackgroundColor(Color.parseColor("#000000"));
        }
        updateSideAreaWidths();
        LogC.info(TAG, "onResume end");
    }

    /**
     * Removes the lock-screen flags added in configureWindow and marks the swipe state so that the
     * background swipe activity is finished.
     */
    @Override
    public void onStop() {
        super.onStop();
        MedicareCardLog.logInfo(TAG, "onStop");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        SwipeActivity activity = MedicareCardDisplayManager.getInstance().getSwipeActivity();
        if (activity != null) {
            activity.getSwipeState().setNeedFinishBackGroundSwipeActivity(true);
        }
        LogC.info(TAG, "onStop end");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogC.info(TAG, "onWindowFocusChanged:" + hasFocus);
    }

    /**
     * These three entry points post their view changes through UIUtil.runOnUiThread, so their
     * callers need not be on the UI thread.
     */
    public void onLoadUrlSuccess(String url) {
        MedicareCardLog.logInfo(TAG, "loadUrl success.");
        UIUtil.runOnUiThread(() -> showWebPage(url));
    }

    /**
     * The reason is only logged. The error code alone selects the message and needRetry in
     * showLoadError.
     */
    public void onLoadUrlError(String reason, int errorCode) {
        MedicareCardLog.logInfo(TAG, "loadUrlError, reason:" + reason + ", errorCode:" + errorCode);
        UIUtil.runOnUiThread(() -> showLoadError(errorCode));
    }

    public void postShowLoading() {
        UIUtil.runOnUiThread(() -> showLoading());
    }
}
