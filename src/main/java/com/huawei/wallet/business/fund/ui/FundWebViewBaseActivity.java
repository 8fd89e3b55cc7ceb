/*
 * Provides the shared web-view host for the fund pages. It sets up a SafeWebView with caching off,
 * DOM storage on and a JavaScript bridge, and it resolves the current organ from the cached organ
 * list. Subclasses set currentOrganId, call loadOrganData and initWebView, then request an organ
 * URL. The presenter answers through onOrganUrlRefreshed or onOrganUrlLoaded, both of which call
 * the subclass's loadMainPage and, from there, loadUrlWithReport. The back key walks the web
 * history until it reaches currentUrl, then leaves through the common back handling. onDestroy
 * removes the bridge and the JS API created in initWebView.
 */
package com.huawei.wallet.business.fund.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.util.KeyBoardStateManager;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.fund.base.http.response.FundOrganUrlResponse;
import com.huawei.wallet.business.fund.base.mvp.FundMvpBaseActivity;
import com.huawei.wallet.business.fund.bi.BusinessBiUtil;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.callback.JumpToCoinCallBack;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.script.FundJavaScriptInterface;
import com.huawei.wallet.business.fund.ui.viewinterface.FundOrganUrlView;
import com.huawei.wallet.business.fund.util.FundOrganSpUtil;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.jssdk.JsClientApi;
import com.huawei.wallet.jssdk.service.hms.HmsCoreApi;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

/**
 * 金融内嵌 webview 基类
 */
public abstract class FundWebViewBaseActivity extends FundMvpBaseActivity implements FundOrganUrlView {

    public static final String TAG = FundWebViewBaseActivity.class.getSimpleName();

    public static final String JS_INTERFACE_NAME = "fundJavaScriptInterface";

    static {
        // Registered once, when the class is loaded, before any subclass creates its JS API in
        // initWebView.
        JsClientApi.registerJsApi(HmsCoreApi.class);
    }

    /**
     * Handle returned by JsClientApi.createApi, kept so that onDestroy destroys the same API
     * instance.
     */
    public String jsApi;

    /**
     * Set by each load request and consumed by the next page-load callback, so the previous page's
     * history is cleared once the new page loads.
     */
    public boolean clearHistoryOnFinish = false;

    public H5ContainerView containerView;

    public SafeWebView webView;

    public String currentUrl;

    public String currentOrganId;

    public FundOrganEntity currentOrgan;

    public List<FundOrganEntity> organList;

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
        }

        JsClientApi.destroyApi(jsApi);

        super.onDestroy();
    }

    public void initWebView(int layoutId) {
        containerView = findViewById(layoutId);
        UiUtil.adaptView(containerView);
        webView = containerView.getWebView();

        initWebViewSettings();

        // The JS API is created only after the settings and the bridge have been applied to the
        // web view.
        jsApi = JsClientApi.createApi(webView);
        setupKeyboardListener();
    }

    private void setupKeyboardListener() {
        // The manager reports a bottom margin, which adjustContentBottomMargin applies to the web
        // view only while the action bar is not showing.
        new KeyBoardStateManager(this, bottomMargin -> adjustContentBottomMargin(bottomMargin));
    }

    private void initWebViewSettings() {
        LogFund.debug(TAG, "initWebViewSettings", false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        // The bridge uses JS_INTERFACE_NAME, the same name onDestroy removes.
        webView.addJavascriptInterface(new FundJavaScriptInterface(this, webView), JS_INTERFACE_NAME);
        containerView.setUrlWhiteListDicName("BankCard_Fund");
        containerView.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            @Override
            public void onPageLoadUrl(WebView view, String url) {
                LogFund.debug(TAG, "onPageFinished", false);
                // 新地址加载完成后清除历史记录
                if (clearHistoryOnFinish) {
                    // The flag is cleared before history is wiped, so only the first page load
                    // after a new URL clears history, not later navigations inside the page.
                    clearHistoryOnFinish = false;
                    webView.clearHistory();
                }
                super.onPageLoadUrl(view, url);
            }
        });
    }

    private void adjustContentBottomMargin(int size) {
        if (getActionBar() != null && !getActionBar().isShowing()) {
            // The cast requires the web view's layout params to be FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerView.getWebView()
                .getLayoutParams();
            layoutParams.bottomMargin = size;
            containerView.getWebView().setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onOrganUrlLoaded(FundOrganUrlResponse response) {
        LogFund.debug(TAG, "query fund url fail.", false);
        // On the failure path, the cached main page of currentOrgan is loaded instead.
        loadMainPage(currentOrgan.getMainpageUrl());
    }

    @Override
    public void onOrganUrlRefreshed(FundOrganUrlResponse response) {
        LogFund.debug(TAG, "query fund url success.", false);
        loadMainPage(response.getUrl());
    }

    /**
     * Empty by default. Each subclass routes the URL to loadUrlWithReport with its own report
     * codes.
     */
    public void loadMainPage(String url) {
        // 子类实现
    }

    public void loadUrlWithReport(String url, String errorCode, String errorDesc) {
        // An empty url keeps the previous currentUrl, such as the main page set through
        // setCurrentUrl, so a blank response still loads a page.
        if (!TextUtils.isEmpty(url)) {
            currentUrl = url;
        }

        // currentUrl is read when the runnable runs on the UI thread, not when it is posted.
        Runnable runnable = () -> {
            containerView.setUrl(currentUrl);
            webView.setLoadUrl(false);
            containerView.load();

            // Set after load() so that this load's onPageLoadUrl callback clears the back history.
            clearHistoryOnFinish = true;
            BusinessBiUtil.reportBusinessBi(mContext, TAG, "fund_main_page_bank_exposure", null);
            FundOperationReportUtil.reportEvent(errorCode, errorDesc);
        };
        UIUtil.runOnUiThread(runnable);
    }

    @Override
    public void onBackPressed() {
        String transactionId = null;
        CommonUtil.handleBackPressed(this, transactionId);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and never reaches the default handler, so the
        // activity closes only through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    private void handleBackPressed() {
        LogFund.infoMessage(TAG, "goBack");
        if (webView != null) {
            goBackInWebView();
        } else {
            onBackPressed();
        }
    }

    private void goBackInWebView() {
        LogFund.debug(TAG, "webViewGoBack", false);
        if (webView.canGoBack()) {
            LogFund.debug(TAG, "webview.canGoBack() == true", false);
            // goBack happens only while the web view is away from currentUrl. For example, from
            // main page to detail, the first back press goes back to the main page and the next
            // one leaves the activity.
            if (!TextUtils.equals(currentUrl, webView.getUrl())) {
                LogFund.debug(TAG, "equals == false", false);
                webView.goBack();
                return;
            }
        }
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogFund.debug(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode, false);

        if (containerView == null || webView == null) {
            LogFund.debug(TAG, "h5ContainerView or WebView is empty", false);
            return;
        }

        webView.onActivityResult(requestCode, resultCode, data);

        // After the web view has received every result, results for request codes 9898 and 9899
        // are also passed to jumpCallBack, if one is set.
        if (requestCode == 9898 || requestCode == 9899) {
            if (this.jumpCallBack != null) {
                this.jumpCallBack.onJumpResult(requestCode, resultCode);
            }
        }
    }

    public void loadOrganData() {
        // The id is saved before the lookup, so it is stored even when no organ matches.
        FundOrganSpUtil.setCurrentOrganId(currentOrganId);
        organList = FundOrganSpUtil.getOrganList();
        findCurrentOrgan();
        // An id missing from the cached list closes the activity. currentOrgan is not reset, so on
        // a first call it stays null.
        if (currentOrgan == null) {
            LogFund.error(TAG, "currentOrgan is null. currentOrganId: " + currentOrganId, false);
            finish();
        }
    }

    public final void findCurrentOrgan() {
        if (organList == null) {
            return;
        }

        // The first match wins here, unlike findSelectedIndex in FundWebViewActivity, which keeps
        // the last match.
        for (FundOrganEntity organ : organList) {
            if (TextUtils.equals(organ.getOrganId(), currentOrganId)) {
                LogFund.infoMessage(TAG, "currentOrganName: " + organ.getOrganName());
                currentOrgan = organ;
                break;
            }
        }
    }

    public JumpToCoinCallBack jumpCallBack;

    public void setJumpCallBack(JumpToCoinCallBack callBack) {
        this.jumpCallBack = callBack;
    }

    /**
     * The argument is a URL. It becomes the page loadUrlWithReport falls back to and the point
     * where back navigation stops walking web history.
     */
    public void setCurrentUrl(String currentOrgan) {
        this.currentUrl = currentOrgan;
    }
}
