/*
 * Hosts a discount page in a WebView that sits inside a scrolling layout. The view is built first,
 * then the WebView is wrapped in a CommonWebView that reports back through webViewCallBack. The
 * first refresh asks DiscountUiCotrol for the page URL, and the answer returns through uiCallback
 * as a message to LocalHandler. That handler applies the URL, registers the JavaScript bridges and
 * also receives the jump requests coming from page scripts and from network-change broadcasts.
 * Further pages open only for URLs that pass the check list fetched with the data, and one
 * configured link shows an install dialog instead when its app is missing.
 */
package com.huawei.wallet.usercenter.discount;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.oto.logic.share.Util;
import com.huawei.pay.logic.bi.walletkit.thirdinterface.ThirdPayInterface;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletBasicInfoJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletDeviceInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.base.webview.CommonWebView;
import com.huawei.wallet.base.webview.base.BuildConfig;
import com.huawei.wallet.base.webview.callback.AWebViewRootViewCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mainpageview.view.WalletHomeScrollView;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.bottom.FragmentScrollCallback;
import com.huawei.wallet.usercenter.bottom.ScrollSafeWebView;
import com.huawei.wallet.usercenter.common.LanguageChange;
import com.huawei.wallet.usercenter.discount.bean.JumpEntity;
import com.huawei.wallet.usercenter.discount.callback.IDiscountUiCallback;
import com.huawei.wallet.usercenter.discount.impl.DiscountUiCallbackImpl;
import com.huawei.wallet.usercenter.discount.impl.DiscountUiCotrol;
import com.huawei.wallet.usercenter.discount.util.DiscountUtil;
import com.huawei.wallet.usercenter.discount.util.DiscoutActionUtil;
import com.huawei.wallet.usercenter.walletcard.fragment.StatusBarManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class DiscountFragment extends BaseLifeCycleReportV4Fragment implements View.OnClickListener,
    FragmentScrollCallback {

    private static final String LOG_TAG = "DiscountFragment";
    /**
     * Message codes for LocalHandler, kept distinct so handleLocalMessage can tell discount
     * results, progress requests, page jumps and network changes apart.
     */
    private static final int MSG_WHAT_RESPONSE_DISCOUNT_DATA = 1;
    private static final int MSG_APPEND_PROGRESS_BAR = 2;
    private static final int JUMP_NET_VIEW = 3;
    private static final int HANDLE_NET_CHANGE_RECEIVER = 4;
    private View rootView;
    private Activity activity;
    /**
     * Page address; it stays null until a discount response with code 0 supplies it through
     * uiControl.getNetUrl().
     */
    private String url;

    private ViewGroup discountContainer;
    private ProgressBar progressBar;
    private TopContentView topContentView;
    private NetworkChangeReceiver networkReceiver;
    private View statusBarView;

    public ScrollSafeWebView mWebview;
    CommonWebView commonWebView;
    BuildConfig buildConfig;

    WalletHomeScrollView scrollView;
    View webContentView;
    View footerView;

    /**
     * Built with the fragment, so messages run on the looper of the thread that constructs it; its
     * weak reference lets queued messages outlive the fragment without holding it.
     */
    final LocalHandler handler = new LocalHandler(this);

    /**
     * needNetUrl is what onRefresh returns, and it turns false once a discount response is
     * handled. netUrlRequested is never reset, so onRefresh queues the URL request at most once
     * per fragment instance.
     */
    boolean needNetUrl = true;
    boolean netUrlRequested = false;

    private DiscountUiCotrol uiControl;

    /**
     * Receives the outcome of the discount request and passes it on to the handler, which keeps
     * all handling of the fetched URL in handleLocalMessage.
     */
    private IDiscountUiCallback uiCallback = new IDiscountUiCallback() {
        @Override
        public Context getDiscountContext() {
            return getContext();
        }

        @Override
        public void onResult(int code) {
            Message msg = Message.obtain();
            msg.what = MSG_WHAT_RESPONSE_DISCOUNT_DATA;
            // The int code is boxed as an Integer; handleLocalMessage checks instanceof Integer
            // before unboxing it.
            msg.obj = code;

            handler.sendMessage(msg);
        }
    };

    /**
     * Hooks called by CommonWebView during refresh and page loading; they decide when the URL is
     * fetched, when the hidden views appear and which links may load.
     */
    private AWebViewRootViewCallBack webViewCallBack = new AWebViewRootViewCallBack() {
        @Override
        public boolean onRefresh() {
            // The first refresh only queues MSG_APPEND_PROGRESS_BAR, and the handler then shows
            // progress and starts the data request. Later refreshes add nothing.
            if (commonWebView != null) {
                if (!netUrlRequested) {
                    netUrlRequested = true;
                    handler.sendEmptyMessage(MSG_APPEND_PROGRESS_BAR);
                }
            }
            return needNetUrl;
        }

        @Override
        public boolean onPageStarted(WebView view, String url, Bitmap favicon) {
            LogC.i(LOG_TAG, "discountFr webOnPageStarted", false);
            if (commonWebView != null) {
                // 加载url前加载进度条
                commonWebView.syncShowProgressBar();
            }
            return super.onPageStarted(view, url, favicon);
        }

        @Override
        public BuildConfig getBuildConfig(WebView webView) {
            addJsInterfaces();
            // Bridges are re-registered each time the config is fetched, but addJsInterfaces only
            // adds them once the web view exists and url is valid.
            return buildConfig;
        }

        @Override
        public boolean onPageFinished(WebView view, String url) {
            LogC.i(LOG_TAG, "discountFr webOnPageFinished", false);
            if (commonWebView != null) {
                if (mWebview != null) {
                    // Unspecified specs with size 0 let the WebView measure to its own content
                    // height instead of a parent-imposed size.
                    int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    mWebview.measure(width, height);

                    // The comparison is posted so it runs after the current layout work. The
                    // content, footer and scroll views, which start INVISIBLE, are shown only when
                    // the measured WebView height differs from the content view's height.
                    handler.post(() -> {
                        if (mWebview.getMeasuredHeight() != webContentView.getMeasuredHeight()) {
                            showContentViews();
                        }
                    });
                }
                // url加载结束后关闭进度条
                commonWebView.sysncHideProgressBar();
            }
            return super.onPageFinished(view, url);
        }

        // Reveals the three views hidden in onCreateView and initWebView.
        private void showContentViews() {
            webContentView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrl(WebView view, String url) {
            if (!URLUtil.isHttpsUrl(url)) {
                // 阻止非https地址加载
                return true;
            }
            return false;
        }

        @Override
        public boolean onUrlLoading(String url) {
            return super.onUrlLoading(url);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(LOG_TAG, "discountFr onCreate", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container attaches it. The scroll view stays
        // invisible until onPageFinished reveals the content.
        rootView = inflater.inflate(R.layout.fragment_discount, null);
        UiUtil.adapterViewPadding(rootView, 0, 0, 0, 0);
        scrollView = rootView.findViewById(R.id.wallet_scrollview);
        scrollView.setVisibility(View.INVISIBLE);
        topContentView = rootView.findViewById(R.id.wallet_top_button_contains_view);
        View bodyContentView = inflater.inflate(R.layout.fragment_discount_content, null);
        topContentView.setBodyContentView(bodyContentView, false);
        // Reserves top space equal to the status bar height for the top content view.
        topContentView.setTopItemContains(SystemBarUtils.getStatusBarHeight(activity));
        scrollView.setScrollViewInfoAndListener(topContentView);
        if (BaseActionBarUtil.getDarkTheme(getActivity())) {
            LogC.i(LOG_TAG, "setDarkThemeBg black", false);
            View juniorMediumBack = rootView.findViewById(R.id.discount_page_bg);
            juniorMediumBack.setBackgroundColor(getResources().getColor(R.color.fragment_bg_black));
        } else {
            View juniorMediumBack = rootView.findViewById(R.id.discount_page_bg);
            juniorMediumBack.setBackgroundColor(getResources().getColor(R.color.fragment_bg_white));
        }
        StatusBarManager statusBarManager = new StatusBarManager(getActivity(), rootView, true);
        // Must run before initWebView, because CommonWebView is constructed with buildConfig and
        // would otherwise receive null.
        initBuildConfig();
        initWebView();
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view.
        initNetworkChangeReceiver();
        LogC.i(LOG_TAG, "discountFr onCreateView", false);
        return rootView;
    }

    /**
     * Sets url, which is still null on first creation; the real address is put in later by
     * handleLocalMessage.
     */
    private void initBuildConfig() {
        buildConfig = BuildConfig.builder();
        buildConfig.setUrl(url);
        buildConfig.setNeedShare(false);
        buildConfig.setNeedJs(true);
    }

    /**
     * Registers the native bridges page scripts can call: this fragment as nativeLoad
     * (jumpToAwardWebView, jumpNetView), action and payment helpers, and four info bridges under
     * their own names. It does nothing until an activity is attached, the WebView exists and url
     * passes isUrlValid. Before the discount response, url is null, so nothing is added yet.
     */
    final void addJsInterfaces() {
        Activity activity = getActivity();
        if (activity == null || activity.getApplicationContext() == null) {
            return;
        }
        if (isWebViewReady() && isUrlValid()) {
            mWebview.getSettings().setAllowContentAccess(false);
            mWebview.addJavascriptInterface(this, "nativeLoad");
            DiscoutActionUtil discoutActionUtil = new DiscoutActionUtil(activity, mWebview);
            mWebview.addJavascriptInterface(discoutActionUtil, "actionUtil");
            ThirdPayInterface thirdPayInterface = new ThirdPayInterface(activity);
            mWebview.addJavascriptInterface(thirdPayInterface, "walletWebPay");
            WalletBasicInfoJSInterface mWalletBasicInfoJSInterface =
                new WalletBasicInfoJSInterface(getActivity(), mWebview);
            WalletTokenInfoJsInterface walletTokenInfoJsInterface =
                new WalletTokenInfoJsInterface(getActivity(), mWebview);
            WalletAccountInfoJsInterface accountInfoJsInterface =
                new WalletAccountInfoJsInterface(getActivity(), mWebview);
            WalletDeviceInfoJsInterface walletDeviceInfoJsInterface =
                new WalletDeviceInfoJsInterface(getActivity(), mWebview);

            mWebview.addJavascriptInterface(walletDeviceInfoJsInterface,
                walletDeviceInfoJsInterface.getJSInterfaceName());
            mWebview.addJavascriptInterface(mWalletBasicInfoJSInterface,
                mWalletBasicInfoJSInterface.getJSInterfaceName());
            mWebview.addJavascriptInterface(walletTokenInfoJsInterface,
                walletTokenInfoJsInterface.getJSInterfaceName());

            mWebview.addJavascriptInterface(accountInfoJsInterface, accountInfoJsInterface.getJSInterfaceName());
        }
    }

    private boolean isUrlValid() {
        return !TextUtils.isEmpty(url) && !(url.toLowerCase().contains("http://"));
    }

    /**
     * Does nothing until initWebView has created both uiControl and commonWebView. The callback
     * argument goes to getDiscountDatas together with the current url.
     */
    private void requestDiscountData(IDiscountUiCallback callback) {
        if (uiControl != null) {
            if (commonWebView != null) {
                uiControl.getDiscountDatas(url, callback);
            }
        }
    }

    /**
     * Finds the content and footer views and hides them until the page finishes. If the WebView is
     * missing, it reports the fact and stops, leaving uiControl and commonWebView null.
     */
    private void initWebView() {
        if (rootView == null) {
            return;
        }
        webContentView = rootView.findViewById(R.id.lt_webview_content);
        webContentView.setVisibility(View.INVISIBLE);
        statusBarView = rootView.findViewById(R.id.status_bar);
        footerView = rootView.findViewById(R.id.view_fragment_footer);
        footerView.setVisibility(View.INVISIBLE);
        mWebview = rootView.findViewById(R.id.uri_webview);
        if (mWebview == null) {
            BaseHianalyticsUtil.reportLog(LOG_TAG, "mWebview == null");
            return;
        }
        discountContainer = rootView.findViewById(R.id.lt_discount);
        // Runs while commonWebView is still null, so here it only sizes the footer view.
        setDiscountBottomFooterHeight();
        uiControl = new DiscountUiCotrol(uiCallback);
        commonWebView = new CommonWebView(this.activity, discountContainer, mWebview, progressBar, webViewCallBack,
            buildConfig);

        commonWebView.init();
        // 设置webview的背景色
        if (BaseActionBarUtil.getDarkTheme(this.activity)) {
            mWebview.setBackgroundColor(getResources().getColor(R.color.dark_only));
            commonWebView.setBackround(R.color.dark_only);
        } else {
            mWebview.setBackgroundColor(getResources().getColor(R.color.white_only));
            commonWebView.setBackround(R.color.white_only);
        }
        // The no-net footer gets the system foot height plus 16 dp. For example, a 120 px foot
        // height at density 3 gives 120 + 48 = 168 px, replacing any earlier value.
        int webFootMeasureSize = SystemBarUtils.getFootHeigit(activity) + SystemBarUtils.dpToPx(activity, 16);
        commonWebView.setNoNetFootHeight(webFootMeasureSize);
    }

    // 消息处理
    static class LocalHandler extends Handler {
        private final WeakReference<DiscountFragment> fragmentRef;

        public LocalHandler(DiscountFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscountFragment fragment = fragmentRef.get();
            // The fragment may already be collected while messages are still queued; those
            // messages are then dropped.
            if (fragment == null) {
                LogC.e(LOG_TAG, "activity is null", false);
                return;
            }
            fragment.handleLocalMessage(msg);
        }
    }

    /**
     * Runs every fragment-side reaction on the handler thread. Case 1 applies the fetched URL,
     * with code 0 meaning success, and on any code stops further URL requests, hides progress,
     * registers bridges and lets CommonWebView choose between the error view and the page.
     */
    private void handleLocalMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_RESPONSE_DISCOUNT_DATA:
                if (msg.obj instanceof Integer) {
                    int code = (Integer) msg.obj;
                    if (code == 0) {
                        url = uiControl.getNetUrl();
                        buildConfig.setUrl(url);
                    }
                }
                // Cleared even on failure, so onRefresh returns false from then on and url keeps
                // its previous value.
                needNetUrl = false;
                commonWebView.setBuildConfig(buildConfig);
                commonWebView.sysncHideProgressBar();
                // Called only after url is set, because addJsInterfaces skips registration while
                // url is empty.
                addJsInterfaces();
                commonWebView.sysncJudgeShowNetErrorOrUrlContent();
                break;
            case MSG_APPEND_PROGRESS_BAR:
                commonWebView.syncShowProgressBar();
                // A null callback is passed here; the response still reaches the handler through
                // uiCallback, which uiControl was built with.
                requestDiscountData(null);
                break;
            case JUMP_NET_VIEW:
                if (msg.obj instanceof JumpEntity) {
                    JumpEntity jumpEntity = (JumpEntity) msg.obj;
                    if (jumpEntity != null) {
                        openNetPage(jumpEntity.getUrl(), jumpEntity.getType());
                    }
                }
                break;
            case HANDLE_NET_CHANGE_RECEIVER:
                commonWebView.sysncJudgeShowNetErrorOrUrlContent();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(LOG_TAG, "discountFr onResume", false);
        // Posted so it runs after layout. It jumps one pixel up and then scrolls smoothly one
        // pixel down. For example, from scrollY 40 it goes to 39 and then animates back to 40.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getScrollY() - 1);
                scrollView.smoothScrollTo(0, scrollView.getScrollY() + 1);
                LogC.i(LOG_TAG, "discountFr scrollTo", false);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The web view is released before the base class finishes destruction.
        commonWebView.destroy();
        super.onDestroy();
    }

    /**
     * fragment 显示和隐藏监听方法
     *
     * @param hidden 是否隐藏，true为隐藏，false 为不隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogC.i(LOG_TAG, "onHiddenChanged hidden " + hidden, false);
    }

    /**
     * Called from page script, and it always returns "1". With an empty check list it only starts
     * a fresh data request and opens nothing. A URL rejected by DiscountUtil.charmUrl shows a
     * toast. Otherwise it opens the award page, which can go back and returns to the wallet main
     * activity.
     */
    @JavascriptInterface
    public String jumpToAwardWebView(String url, String title, String type) {
        if (uiControl != null) {
            List<String> listUrl = uiControl.getCheckUrlList();
            if (listUrl == null || listUrl.size() == 0) {
                LogC.i(LOG_TAG, "jumpToAwardWebView listUrl is size=0", false);
                requestDiscountData(new DiscountUiCallbackImpl());
                return "1";
            }

            if (!DiscountUtil.charmUrl(url, listUrl)) {
                // url校验失败
                ToastManager.show(getActivity().getApplicationContext(),
                    getResources().getString(R.string.wt_discount_charm));
                return "1";
            }
            // 添加奖品中心
            WalletWebViewIntentData mWalletWebViewIntentData = new WalletWebViewIntentData();
            mWalletWebViewIntentData.setGoBackWalletMainActivity(true);
            mWalletWebViewIntentData.setUrl(url);
            mWalletWebViewIntentData.setTitle(title);
            mWalletWebViewIntentData.setCanGoBack(true);
            mWalletWebViewIntentData.setDicName("awards");
            // The award page receives its JavaScript objects from WalletWebViewActivityUtil, built
            // with this key.
            mWalletWebViewIntentData.setJsObjList(WalletWebViewActivityUtil.getAwardJsObj("5678"));
            WalletWebViewActivity.startWalletWebViewActivity(getActivity(), mWalletWebViewIntentData);
        }
        return "1";
    }

    /**
     * Packs the request into a JumpEntity and sends it to the handler, so the checks and the page
     * start in openNetPage run on the handler thread; it always returns "1".
     */
    @JavascriptInterface
    public String jumpNetView(String url, String title, String type) {
        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.setUrl(url);
        jumpEntity.setTitle(title);
        jumpEntity.setType(type);
        Message msg = Message.obtain();
        msg.obj = jumpEntity;
        msg.what = JUMP_NET_VIEW;
        handler.sendMessage(msg);
        return "1";
    }

    /**
     * Applies the same check-list rules as jumpToAwardWebView. Type "0" also sends a card discount
     * report. If the URL equals the configured dictionary item and that app is not installed, an
     * install dialog replaces the page. Otherwise a back-capable web page opens with the discount
     * title.
     */
    private void openNetPage(String url, String type) {
        if (uiControl != null) {
            List<String> listUrl = uiControl.getCheckUrlList();
            if (listUrl == null || listUrl.size() == 0) {
                LogC.i(LOG_TAG, "jumpNetView listUrl is size=0", false);
                requestDiscountData(new DiscountUiCallbackImpl());
                return;
            }

            if (!DiscountUtil.charmUrl(url, listUrl)) {
                // url校验失败
                ToastManager.show(getActivity().getApplicationContext(),
                    getResources().getString(R.string.wt_discount_charm));
                return;
            }

            if (!TextUtils.isEmpty(type) && type.equals("0")) {
                reportCardDiscount();
            }

            if (url != null) {
                // The comparison value is read from the stored dictionary item, so the matched
                // link follows that configuration.
                if (url.equals(CfgUrlManager.getInstance(BaseCommonContext.getApplication())
                    .queryDicItemFromSp("wallet.url.vmall")) && !Util.isAppInstalled(getContext(), "com.vmall.client")) {
                    showInstallMallDialog(getContext());
                    return;
                }
            }

            WalletWebViewIntentData mWalletWebViewIntentData = new WalletWebViewIntentData();
            mWalletWebViewIntentData.setUrl(url);
            mWalletWebViewIntentData.setTitle(getString(R.string.huaweipay_discount_title));
            mWalletWebViewIntentData.setCanGoBack(true);
            WalletWebViewActivity.startWalletWebViewActivity(getActivity(), mWalletWebViewIntentData);
        }
    }

    /**
     * 系统语言变换，界面元素需要做刷新
     */
    public void onLocaleChange() {
        // Passes rootView to LanguageChange so the visible texts are refreshed for the new
        // language.
        LanguageChange languageChange = new LanguageChange();
        languageChange.onDiscountLocaleChange(rootView);
    }

    /**
     * 上报卡券优惠数据
     */
    private void reportCardDiscount() {
        // Sends issue event 1000009 with the account uid, the current time in milliseconds as a
        // string and the device id; the last two fields are empty.
        if (this.activity != null) {
            String uid = AccountManager.getInstance().getUid(this.activity);
            String currentTime = "" + System.currentTimeMillis();
            String deviceId = AccountManager.getInstance().getAccountInfo().getDeviceId();
            HiReportServerUtil.reportIssueEvent(this.activity, 1000009, uid, currentTime, deviceId, "", "");
        }
    }

    /**
     * backkey点击事件
     *
     * @return webview是否已返回上一页
     */
    public boolean onKeyBack() {
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return false;
    }

    private boolean isWebViewReady() {
        if (mWebview == null) {
            LogC.e(LOG_TAG, "discountFragment webview error", true);
        }
        return mWebview != null;
    }

    /**
     * 设置底部footer的高度
     */
    public void setDiscountBottomFooterHeight() {
        SystemBarUtils.setBottomFooterViewHeight(activity, footerView);
        if (commonWebView != null) {
            commonWebView.setNoNetFootHeight(SystemBarUtils.getFootHeigit(activity));
        }
    }

    /**
     * Returns quietly on a null context or resources. The message inserts the mall name into the
     * install-and-retry text, and the buttons map to action types 0 (cancel) and 1 (install).
     */
    private void showInstallMallDialog(Context context) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        String message = String.format(Locale.ROOT, context.getResources().getString(R.string.install_app_and_retry),
            context.getResources().getString(R.string.bill_catalog_mall));
        String okStr = res.getString(R.string.mei_tuan_install_dialog_ok);
        String cancelStr = res.getString(R.string.cancel);

        HwDialogInterface alertDialog = WidgetBuilder.createDialog(context);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(cancelStr,
            new AppInstallDialogOnClickListener(context, "com.vmall.client", 0));
        alertDialog.setPositiveButton(okStr, new AppInstallDialogOnClickListener(context, "com.vmall.client", 1));
        alertDialog.show();
    }

    /**
     * Action type 0 only dismisses the dialog. Type 1 opens the app's store detail page when the
     * market app is present, and otherwise shows the prompt to get the market first. Any other
     * value does nothing.
     */
    static class AppInstallDialogOnClickListener implements DialogInterface.OnClickListener {
        private Context context;

        private int actionType;

        private String packageName;

        public AppInstallDialogOnClickListener(Context context, String packageName, int actionType) {
            this.context = context;
            this.actionType = actionType;
            this.packageName = packageName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (actionType == 0) {
                // 取消按钮 直接关闭对话框
                dialog.dismiss();
            } else if (1 == actionType) {
                if (AppDownManager.getInstance(context).isMarketPackageInstalled()) {
                    startAppDetail(packageName, context);
                } else {
                    AppOpenOrDownHelper downHelper = new AppOpenOrDownHelper(context);
                    downHelper.createRemindDownMarketDialog();
                }
            }
        }

        /**
         * The action and package target the market's detail screen for the given package.
         * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
         */
        private void startAppDetail(String packageName, Context context) {
            Intent intent = new Intent();
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.putExtra("APP_PACKAGENAME", packageName);
            intent.setPackage("com.huawei.appmarket");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, intent);
        }
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        LogC.i(LOG_TAG, "onDestroyView", false);
        // Pairs with the registration in onCreateView; unregistering here stops broadcasts once
        // the view is gone.
        removeNetworkChangeReceiver();
        super.onDestroyView();
    }

    private void initNetworkChangeReceiver() {
        LogC.i(LOG_TAG, "initNetworkChangeReceiver", false);
        networkReceiver = new NetworkChangeReceiver();
        // Without a context the receiver is created but not registered.
        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, intentFilter);
        }
    }

    private void removeNetworkChangeReceiver() {
        LogC.i(LOG_TAG, "removeNetworkChangeReceiver", false);
        if (getContext() != null) {
            getContext().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Reacts to connectivity broadcasts. It ignores them while the network is unavailable and
     * otherwise asks the handler to re-decide between the error view and the page.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            LogC.d(LOG_TAG, " onReceive NetworkChangeReceiver");
            if (!com.huawei.pay.util.Util.isNetworkAvailable(getContext())) {
                LogC.i(LOG_TAG, "Network not available", false);
                return;
            }
            handler.sendEmptyMessage(HANDLE_NET_CHANGE_RECEIVER);
        }
    }
}
