/*
 * Shows a membership or card web page in a SafeWebView, using the launching intent's action and
 * extras to decide what to load and how the back key behaves. onCreate reads the URL and flags,
 * then builds the screen at once or waits for an account login that reports back through
 * WebViewHandler. initContent runs initHead, initView, getOtherInfo and initData in that order, so
 * WebViewManager and the handler exist before any load starts. A page loads only after its URL
 * passes the pass_membership white-list check, and processUrl chooses between posting receipt-scan
 * data, a load gated on a trust flag, or a plain load. Results come back as handler messages that
 * switch between the web view, a query-failed layer and a no-network layer, whose buttons retry by
 * sending a delayed message.
 */
package com.huawei.wallet.pass.membership.airline.ui.webview;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.pay.logic.bi.walletkit.whitelist.WalletKitCheckPayUrlManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.ShareDialogFragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.receiver.RegisterReceiverUtil;
import com.huawei.wallet.customview.receiver.ScrollToTopReceiver;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.ICheckSerCountryCallBack;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;
import com.huawei.wallet.pass.membership.common.callback.WhiteUrlCallback;
import com.huawei.wallet.pass.membership.common.util.MembershipWhiteUrlUtils;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanParamsInfo;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.io.Serializable;
import java.util.List;

public class MemberShipWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent action; it selects the load path in processUrl, the extra data read in getOtherInfo,
     * and the back-key behaviour.
     */
    public String mAction;

    /**
     * Read from the intent extra; when false, goBackOrFinish always finishes instead of walking
     * WebView history.
     */
    public boolean mCanGoBack = false;

    public Button mNetRefreshButton = null;

    public ImageButton mNetUnButton = null;

    public LinearLayout mNetUnavailableLayout = null;

    public ProgressBar mProgressBar = null;

    public ShareDialogFragment mShareDialogFragment;

    public String mUrl;

    public Button mAcceptButton;

    public WebViewHandler mWebViewHandler;

    public LinearLayout mWebViewLayout;

    public SafeIntent mSafeIntent;

    public ReceiptScanParamsInfo mReceiptScanParamsInfo;

    /**
     * POST body built from mReceiptScanParamsInfo; processUrl sends it instead of a plain load
     * when the action is a receipt scan of the type webViewManager recognises.
     */
    public byte[] mReceiptScanByte;

    public WebViewManager webViewManager;

    public String mUserName;

    public String mUserSex;

    public String mUserBirthday;

    public String mUserPhoneNumber;

    /**
     * Set by setIsLoadError from a handler message and cleared by the next onPageFinished, which
     * then shows an error layer instead of the page.
     */
    public boolean mIsLoadError = false;

    public RelativeLayout queryFailedLayerView = null;

    public ImageButton queryFailedImg = null;

    public TextView queryFailedText = null;

    public static final String PASS_INFO_KEY = "PassInfo";

    public boolean mIsLoggedIn = false;

    public boolean mNeedBanJSByUrl;

    /**
     * Created lazily in parseReceiptScanParams.
     */
    public WalletKitCheckPayUrlManager mPayUrlManager;

    /**
     * Gate for the common-card action: processUrl loads the URL only while this is true, and it is
     * written through setUrlCheckedTrust.
     */
    public boolean mIsUrlCheckedTrust;

    public ScrollToTopReceiver mScrollReceiver;

    /**
     * Starts true or takes the intent extra, and judgeShowShareButton can only force it to false.
     */
    public boolean mIsSupportShare = true;

    public SafeWebView webView;

    /**
     * True once processUrl has issued a load; after that, loadUriByWebView reloads the current
     * page instead of checking the white list again.
     */
    public boolean mIsLoadUrl = false;

    public static final String TAG = "MSWebViewActivity";

    /**
     * Used when onCreate finds no logged-in account: a failed login closes the activity, and a
     * successful one hands control back by posting message 1018 to the handler.
     */
    public AccountLoginCallback loginCallback = new AccountLoginCallback() {
        @Override
        public void onLoginError(int errorCode) {
            LogC.info(TAG, "process by login state, onLoginError, arg0 = " + errorCode, false);
            MemberShipWebViewActivity.this.finish();
        }

        @Override
        public void onLoginSuccess(AccountInfo info) {
            LogC.info(TAG, "process by login state, login success.", false);
            MemberShipWebViewActivity.this.mWebViewHandler.sendEmptyMessage(1018);
        }
    };

    private void showNetUnavailable() {
        LogC.info(TAG, "showNetError", false);
        this.mNetUnavailableLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the third-party hint only when a white-list domain list exists and mUrl falls outside
     * it. The check runs on a pool thread, so the toast is posted to the main looper with a 300 ms
     * delay. An empty list or a missing string resource skips the hint.
     */
    public final void checkAndHintWhenOpenThirdH5() {
        List<String> domainList = UrlLoadWhiteListUtil.getWhiteDomainList();
        if (domainList == null || domainList.isEmpty()) {
            return;
        }
        if (UrlLoadWhiteListUtil.isUrlInWhiteList(this.mUrl, domainList, "checkAndHintWhenOpenThirdH5")) {
            return;
        }
        // The resource is looked up by name, so getIdentifier returns 0 when it is absent and the
        // method returns quietly.
        final int strId = getResources().getIdentifier("hw_life_third_party_tips", "string", getPackageName());
        if (strId == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showToast(strId);
        }, 300L);
    }

    /**
     * Without share data it only logs. If neither share channel is available, it falls back to the
     * system share sheet with the fragment's title, description and URL.
     */
    private void showShareDialog() {
        LogC.info(TAG, "showShareDialog", false);
        if (this.mShareDialogFragment == null) {
            LogC.error("MemberShipWebViewActivity", "showShareDialog, mShareDialogFragment is null, share data has not initialised.", false);
        } else if (ShareUtil.isShareChannelAvailable(this) || ShareUtil.isBackupShareChannelAvailable(this)) {
            this.mShareDialogFragment.show(getFragmentManager(), "share");
        } else {
            ShareUtil.shareTextToSystem(this, this.mShareDialogFragment.getTitle(), this.mShareDialogFragment.getDescription(), this.mShareDialogFragment.getUrl());
        }
    }

    private void checkAndHintWhenOpenThirdH5Async() {
        // Moves the white-list lookup off the calling thread.
        ThreadPoolFactory.execute(10010, TAG, "checkAndHintWhenOpenThirdH5", this::checkAndHintWhenOpenThirdH5);
    }

    /**
     * Goes back in history only when going back is allowed, history exists and the page shown is
     * not the starting URL. For example, with mUrl = A and B on screen it goes back to A; once A
     * is shown again, the activity finishes even if older entries remain.
     */
    private void goBackOrFinish() {
        if (this.mCanGoBack && this.webView != null && this.webView.canGoBack()) {
            LogC.info(TAG, "webview.canGoBack() == true ", false);
            if (!TextUtils.equals(this.mUrl, webView.getUrl())) {
                LogC.info(TAG, "equals == true ", false);
                this.webView.goBack();
                return;
            }
        }
        finish();
    }

    private void hideNetError() {
        LogC.info(TAG, "hideNetError", false);
        if (this.mNetUnavailableLayout != null) {
            this.mNetUnavailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The country check is asynchronous. A result updates mIsSupportShare and posts message 1008;
     * an error leaves share support unchanged and posts nothing.
     */
    private void judgeShowShareButton() {
        LogC.info(TAG, "judgeShowShareButon", false);
        OverSeasManager.getInstance(this).checkServiceCountry(new ICheckSerCountryCallBack() {
            @Override
            public void onCheckError(String msg) {
            }

            @Override
            public void onCheckResult(boolean isChinese) {
                LogC.info("MemberShipWebViewActivity", "WebViewActivity judgeShowShareButon, isChinese?" + isChinese, false);
                // Can only lower the flag: a Chinese result keeps the current value and any other
                // result disables sharing.
                MemberShipWebViewActivity.this.mIsSupportShare = isChinese ? mIsSupportShare : false;
                MemberShipWebViewActivity.this.mWebViewHandler.sendEmptyMessage(1008);
            }
        });
    }

    /**
     * Three cases: a page already loaded is reloaded, an empty URL is only logged, and any other
     * URL goes through the asynchronous pass_membership white-list check before processUrl decides
     * how to load it.
     */
    private void loadUriByWebView() {
        LogC.info(TAG, "loadUriByWebView isLoadUrl : " + this.mIsLoadUrl, false);
        if (this.mIsLoadUrl) {
            this.webView.reload();
        } else if (TextUtils.isEmpty(this.mUrl)) {
            LogC.error(TAG, "loadUriByWebView: uri is null!", false);
        } else {
            new MembershipWhiteUrlUtils().asyncCheckWhiteUrl(this.mUrl, "pass_membership", new WhiteUrlCallback() {
                @Override
                public void onWhiteUrlResult(boolean inWhiteList) {
                    MemberShipWebViewActivity.this.processUrl(MemberShipWebViewActivity.this.mUrl, inWhiteList);
                }
            });
        }
    }

    /**
     * The three steps do not wait for one another; the share check, the white-list check and the
     * hint all complete asynchronously.
     */
    private void initData() {
        LogC.info(TAG, "initData", false);
        judgeShowShareButton();
        judgeShowNetErrorOrUrlContent();
        checkAndHintWhenOpenThirdH5Async();
    }

    /**
     * Hides both error layers. The accept button appears only for the membership-card action,
     * where it leads to jumpToMemberInfo.
     */
    private void showWebView() {
        LogC.info(TAG, "showWebView", false);
        this.webView.setVisibility(View.VISIBLE);
        this.mNetUnavailableLayout.setVisibility(View.GONE);
        this.queryFailedLayerView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(this.mAction) && this.mAction.equals("com.huawei.wallet.action.membership.card")) {
            this.mAcceptButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs webViewManager from initView. For a receipt-scan action with a bundle, it stores the
     * scan parameters and prebuilds the POST body. For the common-card action, it starts the
     * pay-URL check with the same converted URL for both arguments, and the result goes to the
     * handler under message 4113.
     */
    public final void parseReceiptScanParams(Bundle bundle) {
        if (this.mPayUrlManager == null) {
            this.mPayUrlManager = new WalletKitCheckPayUrlManager();
        }
        // A bundle entry of any other type is ignored, which leaves mReceiptScanByte null.
        if (this.webViewManager.isReceiptScanAction(this.mAction) && bundle != null) {
            Serializable serializable = bundle.getSerializable("ReceiptScanParamsInfo");
            if (serializable instanceof ReceiptScanParamsInfo) {
                this.mReceiptScanParamsInfo = (ReceiptScanParamsInfo) serializable;
                this.webViewManager.setScanParams(this.mReceiptScanParamsInfo);
                this.mReceiptScanByte = this.webViewManager.buildPostData(this.mReceiptScanParamsInfo);
            }
        }
        if (!TextUtils.isEmpty(this.mAction) && this.mAction.equals("com.huawei.wallet.action.common.card")) {
            String redirectFix = UriUtil.b(this.mUrl);
            this.mPayUrlManager.startCheckPayUrl(this.mContext, this.mWebViewHandler, 4113, redirectFix, redirectFix);
        }
    }

    /**
     * Acts only while the page is below 100 percent loaded: it posts message 1002 and cancels the
     * manager's timer. A fully loaded page leaves the timer running.
     */
    public void dealViewOvertime() {
        LogC.info(TAG, "dealViewOvertime", false);
        if (this.webView != null && this.webView.getProgress() < 100) {
            this.mWebViewHandler.sendEmptyMessage(1002);
            webViewManager.cancelTimer();
        }
    }

    /**
     * For the membership-card action, the four profile fields are kept for jumpToMemberInfo and
     * the URL is resolved first, with queryHostUrl calling parseReceiptScanParams itself. Any
     * other action parses straight away.
     */
    public final void getOtherInfo(Bundle bundle) {
        LogC.info(TAG, "getOtherInfo", false);
        if (bundle == null) {
            LogC.info(TAG, "getOtherInfo : bundle is null", false);
            return;
        }
        if (!TextUtils.isEmpty(this.mAction) && this.mAction.equals("com.huawei.wallet.action.membership.card")) {
            queryHostUrl(bundle);
            mUserName = bundle.getString("user_name", null);
            mUserSex = bundle.getString("user_sex", null);
            mUserBirthday = bundle.getString("user_birthday", null);
            mUserPhoneNumber = bundle.getString("user_phone_number", null);
        } else {
            parseReceiptScanParams(bundle);
        }
    }

    public WebView getView() {
        return this.webView;
    }

    public void initChild() {
        LogC.debug(TAG, "init child");
    }

    /**
     * With a null bundle the title stays empty; with a bundle that has no title, the app name is
     * used. The left header button only finishes the activity.
     */
    public final void initHead(Bundle bundle) {
        LogC.info(TAG, "initHead", false);
        String title = "";
        if (bundle != null) {
            title = bundle.getString("title");
            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.app_name);
            }
        }

        setHeadImgViewLeft(0, 0, new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                MemberShipWebViewActivity.this.finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        setActionBarColor();
        mActionBar.setTitle(title);
        showHead(title);
        getActionBar().show();
    }

    /**
     * Skipped when mContext is null, which leaves mScrollReceiver null; onPause, onResume and
     * onDestroy all check for that.
     */
    public final void registerScrollToTopReceiver(WebView webView) {
        if (this.mContext != null) {
            this.mScrollReceiver = new ScrollToTopReceiver(webView, false);
            RegisterReceiverUtil.register(this.mContext, this.mScrollReceiver);
        }
    }

    /**
     * Order matters: initView creates the web view and webViewManager that getOtherInfo and
     * initData use, and getOtherInfo may set mUrl before initData loads it.
     */
    public final void initContent(Bundle bundle) {
        setContentView(com.huawei.wallet.pass.R.layout.activity_member_ship_webview);
        initHead(bundle);
        initView();
        KeyguardUtil.applyKeyguardFlags(this);
        getOtherInfo(bundle);
        initData();
    }

    /**
     * With a network the error layer is hidden and loading starts. Without one, the web view is
     * hidden and showNetError rechecks the network to pick a layer.
     */
    public void judgeShowNetErrorOrUrlContent() {
        boolean networkAvailable = Util.isNetworkAvailable(this);
        LogC.info(TAG, "judgeShowNetErrorOrUrlContent networkAvailable : " + networkAvailable, false);
        if (networkAvailable) {
            hideNetError();
            loadUriByWebView();
            return;
        }
        this.webView.setVisibility(View.GONE);
        showNetError();
    }

    /**
     * Starts the member authorization screen in this package by explicit component name, passing
     * the four profile strings read in getOtherInfo; any of them may be null.
     */
    public final void jumpToMemberInfo() {
        LogC.info(TAG, "jumpToemberInfo", false);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        ComponentName componentName = new ComponentName(getPackageName(), "com.huawei.wallet.pass.cardstore.ui.cardstoreauthinfoui.MemberAuthorizionInfoActivity");
        intent.setComponent(componentName);
        Bundle output = new Bundle();
        output.putString("user_name", mUserName);
        output.putString("user_sex", mUserSex);
        output.putString("user_birthday", mUserBirthday);
        output.putString("user_phone_number", this.mUserPhoneNumber);
        intent.putExtras(output);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * The error flag is one-shot: it is reset here, so the next finished page shows normally.
     */
    public void onPageFinished() {
        LogC.info(TAG, "onPageFinished mIsLoadError = " + mIsLoadError, false);
        if (mIsLoadError) {
            mIsLoadError = false;
            showNetError();
            return;
        }
        showWebView();
    }

    /**
     * The white-list result arrives through a callback, so the work moves to the UI thread. A URL
     * outside the list shows an error layer. Inside it, a recognised receipt-scan type posts
     * mReceiptScanByte, the common-card action loads only when mIsUrlCheckedTrust is set and
     * otherwise does nothing, and any other action loads directly.
     */
    public final void processUrl(final String url, final boolean isInWhiteList) {
        LogC.info(TAG, "processUrl start", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.info(TAG, "pass_membership isInWhiteList = " + isInWhiteList, false);
                if (isInWhiteList) {
                    if (webViewManager.isReceiptScanAction(mAction) && webViewManager.isNuoNuoType(mReceiptScanParamsInfo)) {
                        webViewManager.postUrlData(url, mReceiptScanByte);
                        return;
                    } else if (!TextUtils.isEmpty(mAction) && mAction.equals("com.huawei.wallet.action.common.card")) {
                        LogC.info(TAG, "loadUriByWebView: isUrlCheckedTrust:  " + mIsUrlCheckedTrust, false);
                        if (mIsUrlCheckedTrust) {
                            webView.loadUrl(url);
                            // Reports the load to the analytics instrumentation after the real
                            // loadUrl call.
                            WebViewInstrumentation.loadUrl(webView, url);
                            MemberShipWebViewActivity.this.mIsLoadUrl = true;
                            return;
                        }
                        return;
                    } else {
                        webView.loadUrl(url);
                        WebViewInstrumentation.loadUrl(webView, url);
                        MemberShipWebViewActivity.this.mIsLoadUrl = true;
                        return;
                    }
                }
                LogC.info(TAG, "pass_membership whitelist check failed.", false);
                showNetError();
            }
        });
    }

    /**
     * For the card-list and card-detail actions, the manager is told the refresh has finished
     * before the activity closes. A null manager, as when finishing before initView, skips that
     * step.
     */
    @Override
    public void finish() {
        LogC.info(TAG, "finish()", false);
        if (webViewManager != null && ("com.huawei.wallet.membership.cardlist".equals(mAction) || "cardDetail".equals(mAction))) {
            this.webViewManager.onRefreshFinished();
        }
        super.finish();
    }

    public final void queryHostUrl(final Bundle bundle) {
        String hostUrl = CfgUrlManager.getInstance(this.mContext).queryDicItemFromSp("url.pcpay.vmall");
        if (!TextUtils.isEmpty(hostUrl)) {
            LogC.info(TAG, "hostUrl in sp is not null.", false);
            this.mUrl = hostUrl + "/agreement/wallet-help/guide_index.html";
            parseReceiptScanParams(bundle);
            return;
        }
        CfgUrlManager.getInstance(this.mContext).queryDicItem("url.pcpay.vmall", new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String hostUrl) {
                LogC.info(TAG, "queryHostUrl success.", false);
                MemberShipWebViewActivity.this.mUrl = hostUrl + "/agreement/wallet-help/guide_index.html";
                MemberShipWebViewActivity.this.parseReceiptScanParams(bundle);
                MemberShipWebViewActivity.this.runOnUiThread(MemberShipWebViewActivity.this::judgeShowNetErrorOrUrlContent);
            }
        });
    }

    /**
     * Runs the screen setup that onCreate skipped while no account was logged in, using the
     * original intent extras.
     */
    public void initAfterLogin() {
        this.mIsLoggedIn = true;
        initContent(this.mSafeIntent.getExtras());
        initChild();
    }

    public void registerJavaScriptInterface(Object obj, String name) {
        LogC.info(TAG, " needBanJSByUrl = " + this.mNeedBanJSByUrl, false);
        if (this.mNeedBanJSByUrl) {
            boolean canLoadJS = !TextUtils.isEmpty(this.mUrl) && !URLUtil.isHttpUrl(this.mUrl);
            LogC.info(TAG, " canLoadJS = " + canLoadJS, false);
            if (canLoadJS && this.webView != null) {
                this.webView.addJavascriptInterface(obj, name);
                return;
            }
            return;
        }
        boolean z = TextUtils.isEmpty(this.mUrl) || URLUtil.isHttpUrl(this.mUrl);
        if (z) {
            LogC.error("MemberShipWebViewActivity", "registerJavaScriptInterface , url is null or contains http://", false);
        } else if (this.webView != null) {
            this.webView.addJavascriptInterface(obj, name);
        }
    }

    /**
     * Wires every button to onClick, turns off file access and, on Android 10 and later, force
     * dark. It then hands the web view, progress bar and handler to a new WebViewManager built
     * with the current mUrl.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public void initView() {
        LogC.info(TAG, "initView", false);
        this.mNetUnavailableLayout = (LinearLayout) findViewById(com.huawei.wallet.pass.R.id.net_unavailable_ui);
        this.mNetRefreshButton = (Button) findViewById(com.huawei.wallet.pass.R.id.hwpay_net_refresh);
        if (this.mNetRefreshButton != null) {
            this.mNetRefreshButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
            this.mNetRefreshButton.setOnClickListener(this);
        }
        this.mNetUnButton = (ImageButton) findViewById(com.huawei.wallet.pass.R.id.hwpay_net_un);
        this.mNetUnButton.setOnClickListener(this);
        this.mProgressBar = (ProgressBar) findViewById(com.huawei.wallet.pass.R.id.webview_progressbar);

        this.queryFailedLayerView = (RelativeLayout) this.findViewById(com.huawei.wallet.pass.R.id.query_fail_view);
        this.queryFailedImg = (ImageButton) this.findViewById(com.huawei.wallet.pass.R.id.hwpay_query_fail_image);
        this.queryFailedText = (TextView) this.findViewById(com.huawei.wallet.pass.R.id.hwpay_query_fail_text);
        //点击查看失败原因
        findViewById(com.huawei.wallet.pass.R.id.hwpay_net_error_reason).setOnClickListener(this);

        this.queryFailedImg.setOnClickListener(this);
        this.queryFailedText.setOnClickListener(this);
        this.mAcceptButton = findViewById(com.huawei.wallet.pass.R.id.accept_button);
        this.mAcceptButton.setOnClickListener(this);
        UiUtil.setButtonWidth(this, mAcceptButton);
        this.mWebViewLayout = findViewById(com.huawei.wallet.pass.R.id.webview_layout);
        this.webView = (SafeWebView) findViewById(com.huawei.wallet.pass.R.id.uri_webview);
        WebSettings webSettings = this.webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setForceDark(0);
        }
        webSettings.setAllowFileAccess(false);
        registerScrollToTopReceiver(this.webView);

        this.webViewManager = new WebViewManager(this, this.mUrl, this.webView, this.mWebViewHandler);
        this.webViewManager.bindWebViewClient(this.mUrl);
        this.webViewManager.bindProgressBar(this.mProgressBar);
        // Only the card-detail action passes a serialized pass object to the manager; other
        // actions leave it unset.
        if ("cardDetail".equals(this.mSafeIntent.getAction())) {
            LogC.info(TAG, "initView cardDetail equals action", false);
            Serializable obj = this.mSafeIntent.getSerializableExtra(PASS_INFO_KEY);
            this.webViewManager.setPassInfo(obj);
        }

        // Orientation-specific layout adaptation runs only when this resource flag is true.
        if (getResources().getBoolean(com.huawei.wallet.pass.R.bool.IsSupportOrientation)) {
            UIUtil.adaptLayoutForOrientation(this, this.mNetUnavailableLayout, true);
            UIUtil.adaptLayoutForOrientation(this, this.queryFailedLayerView, true);
            UIUtil.adaptLayoutForOrientation(this, this.mWebViewLayout, true);
        }

    }

    /**
     * Paints the action bar white only on devices that are not special and run older system
     * versions.
     */
    public final void setActionBarColor() {
        if (PhoneDeviceUtil.isSpecialDevice()) {
            return;
        }
        LogC.info(TAG, "setActionBarColorForEmui emuiSdk : " + RomUtil.getEmuiSdkInt(), false);
        if (RomVersionUtil.isNewEmuiVersion() || RomVersionUtil.isMagicVersion()) {
            return;
        }
        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setColor(getResources().getColor(com.huawei.wallet.pass.R.color.white_color));
        this.mActionBar.setBackgroundDrawable(colorDrawable);
    }

    /**
     * Ignores a null message or one whose payload is not a Boolean. Otherwise it sets the flag,
     * and onPageFinished immediately picks the view.
     */
    public void setIsLoadError(Message msg) {
        LogC.info(TAG, "setIsLoadError", false);
        if (msg != null && (msg.obj instanceof Boolean)) {
            mIsLoadError = ((Boolean) msg.obj).booleanValue();
            onPageFinished();
        }
    }

    /**
     * For the common-card action this must be set before processUrl runs, or that load is skipped.
     */
    public void setUrlCheckedTrust(boolean isCheckedTrust) {
        this.mIsUrlCheckedTrust = isCheckedTrust;
    }

    /**
     * Rechecks the network to choose a layer: with a network, the query-failed layer is shown with
     * text from the error-state manager; without one, the no-network layer is shown.
     */
    public void showNetError() {
        boolean networkAvailable = Util.isNetworkAvailable(this);
        LogC.info(TAG, "showNetError networkAvailable " + networkAvailable, false);
        if (networkAvailable) {
            this.webView.setVisibility(View.GONE);
            this.mNetUnavailableLayout.setVisibility(View.GONE);
            this.queryFailedLayerView.setVisibility(View.VISIBLE);
            this.webViewManager.getErrorStateManager().bindErrorText(this.queryFailedLayerView, com.huawei.wallet.pass.R.id.hwpay_query_fail_text);
            return;
        }
        this.webView.setVisibility(View.GONE);
        this.queryFailedLayerView.setVisibility(View.GONE);
        showNetUnavailable();
    }

    public void showToast(int resId) {
        ToastManager.show(BaseCommonContext.getContext(), resId);
    }

    public void showProgress15(int progress) {
        LogC.info(TAG, "showMProgress", false);
        this.mProgressBar.setProgress(progress);
    }

    /**
     * Actions starting with "button" walk WebView history directly; all others go through
     * goBackOrFinish and its starting-URL rule.
     */
    @Override
    public void onBackPressed() {
        LogC.info(TAG, "onBackPressed", false);
        if (!TextUtils.isEmpty(this.mAction) && this.mAction.startsWith("button") && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            goBackOrFinish();
        }
    }

    /**
     * The no-network image and the error-reason link hide the no-network layer, and the
     * query-failed image and text hide their layer; both paths then send message 1003 after 200
     * ms. The refresh button opens network settings and the accept button opens member info.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if ((this.mNetUnButton != null && this.mNetUnButton.getId() == v.getId()) || com.huawei.pay.R.id.hwpay_net_error_reason == v.getId()) {
            hideNetError();
            this.mWebViewHandler.sendEmptyMessageDelayed(1003, 200L);
            LogC.info(TAG, "onClick sendEmptyMessageDelayed hideNetError NET_OK", false);
        } else if ((this.queryFailedImg != null && this.queryFailedImg.getId() == v.getId()) || (this.queryFailedText != null && this.queryFailedText.getId() == v.getId())) {

            this.queryFailedLayerView.setVisibility(View.GONE);
            LogC.info(TAG, "onClick sendEmptyMessageDelayed failLayout gone NET_OK", false);
            // The cached "pass_membership" white list is dropped before the retry message is sent,
            // so the retry fetches it again.
            UrlLoadWhiteListUtil.clearWhiteListCache("pass_membership");
            this.mWebViewHandler.sendEmptyMessageDelayed(1003, 200L);
        } else if (this.mNetRefreshButton != null && this.mNetRefreshButton.getId() == v.getId()) {
            LogC.info(TAG, "onClick jumpToSettings ", false);
            BaseLibUtil.jumpToNetworkSettings(getApplicationContext());
        } else if (this.mAcceptButton != null && this.mAcceptButton.getId() == v.getId()) {
            jumpToMemberInfo();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Login state is read before super.onCreate. The handler is created before any early return
     * because loginCallback and WebViewManager both send to it. With no extras the activity stays
     * without content. If reading the extras throws, or the action and URL are both empty, the
     * activity finishes. When logged in, the screen is built at once; otherwise a loading layout
     * stays until loginCallback reports.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "MemberShipWebViewActivity oncreate", false);
        mIsLoggedIn = AccountManager.getInstance().isLoggedIn(this.getApplicationContext());
        super.onCreate(savedInstanceState);
        this.mSafeIntent = new SafeIntent(getIntent());
        Bundle extras = mSafeIntent.getExtras();
        this.mAction = this.mSafeIntent.getAction();
        this.mWebViewHandler = new WebViewHandler(this);
        // Without extras nothing is loaded
        if (extras == null) {
            return;
        }
        try {
            if (extras.containsKey("intent_bundle_url")) {
                this.mUrl = extras.getString("intent_bundle_url");
            }
            this.mCanGoBack = extras.getBoolean("intent_bundle_can_go_back", false);
            this.mIsSupportShare = extras.getBoolean("intent_bundle_is_support_share", true);
            this.mNeedBanJSByUrl = extras.getBoolean("need_ban_js_by_url", false);
        } catch (RuntimeException e) {
            LogC.error(TAG, "webview activity parse bundel fail", false);
            finish();
            return;
        } catch (Exception e2) {
            LogC.error(TAG, "webview activity parse bundel fail", false);
            finish();
            return;
        }
        if (TextUtils.isEmpty(this.mAction) && TextUtils.isEmpty(this.mUrl)) {
            LogC.error(TAG, "webview activity load url is null, action is null either", false);
            finish();
            return;
        }
        UiUtil.setWindowStyle(this, false);
        if (this.mIsLoggedIn) {
            initContent(extras);
            return;
        }
        getWindow().setBackgroundDrawableResource(com.huawei.wallet.pass.R.color.hwpay_white);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "activity_thirdinvoke_loading"));
        AccountManager.getInstance().loginHWAccountNeedPage(this, false, this.loginCallback);

    }

    /**
     * Unregisters the scroll receiver only if it was registered, clears the stored receipt QR
     * redirect URL and stops the manager's timer.
     */
    @Override
    public void onDestroy() {
        if (!(this.mContext == null || this.mScrollReceiver == null)) {
            this.mContext.unregisterReceiver(this.mScrollReceiver);
        }
        super.onDestroy();

        LogC.info(TAG, " clean qrcode url sp", false);
        PassPreferences.getInstance(this).putString("receipt_qrcode_url_redirect", null);
        if (this.webViewManager != null) {
            this.webViewManager.cancelTimer();
        }
    }

    /**
     * Applies only to the back key with the card-list action and available history. The web view
     * goes back and the key is consumed unless the manager's finish flag is set; in that case it
     * falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogC.info(TAG, "onKeyDown ", false);
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack() && "com.huawei.wallet.membership.cardlist".equals(this.mAction)) {
            boolean isFinish = this.webViewManager.getFinishFlag();
            LogC.info(TAG, "onKeyDown isFinish is " + isFinish, false);
            if (!isFinish) {
                this.webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scroll-to-top handling is switched off while paused and back on in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mScrollReceiver != null) {
            this.mScrollReceiver.setScrollEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mScrollReceiver != null) {
            this.mScrollReceiver.setScrollEnabled(true);
        }
    }

    /**
     * Adds the share icon to the header only when sharing is allowed and share data exists;
     * otherwise it logs both conditions.
     */
    public void showShareButton() {
        LogC.error("MemberShipWebViewActivity", "showShareButton.", false);
        if (!this.mIsSupportShare || this.mShareDialogFragment == null) {
            LogC.error("MemberShipWebViewActivity", "WebViewActivity showShareButton, isShareEnable?" + this.mIsSupportShare + "mShareDialogFragment is null?" + (this.mShareDialogFragment == null), false);
        } else {
            setHeadImgViewRight(com.huawei.wallet.pass.R.drawable.share_icon_selector, com.huawei.wallet.pass.R.drawable.share_icon_selector, new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    MemberShipWebViewActivity.this.showShareDialog();
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }

    }
}
