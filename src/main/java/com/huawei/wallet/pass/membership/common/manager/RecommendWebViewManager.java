/*
 * Drives an embedded recommendation web view and its optional "more" link inside a given root
 * view. The constructor finds the views and configures the web view; if the network is up, it then
 * checks on a pool thread whether the URL can be opened. The result comes back to handler as
 * message 1 or 2, which either loads the URL and shows the container or hides it.
 */
package com.huawei.wallet.pass.membership.common.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.jsinterface.GetTypeJavaScriptInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RecommendWebViewManager {
    public static final int CAN_ONLINE = 1;
    public static final int CANNOT_ONLINE = 2;
    public static final String logTag = "RecommendWebViewManager";
    public Activity activity;
    /**
     * Built in a field initializer with no Looper argument, so it binds to the constructing
     * thread's looper. The constructor must therefore run on a thread with a looper, normally the
     * main thread, for the view changes made here. Messages 1 and 2 match CAN_ONLINE and
     * CANNOT_ONLINE.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            int what = message.what;
            if (what != 1) {
                if (what == 2) {
                    LogC.info(RecommendWebViewManager.logTag, "CANNOT_ONLINE  view gone", false);
                    RecommendWebViewManager.this.recommendContainer.setVisibility(View.GONE);
                }
                return false;
            }
            LogC.info(RecommendWebViewManager.logTag, "CAN_ONLINE  handShowView", false);
            RecommendWebViewManager.this.handleShowView();
            return false;
        }
    });
    public LinearLayout moreLayout;
    public String moreUrl;
    /**
     * Set by checkUrlOnline on the pool thread and read there; nothing shown resets it to false.
     */
    public boolean online = false;
    public LinearLayout recommendContainer;
    public View rootView;
    public String url;
    public SafeWebView webView;

    public RecommendWebViewManager(Activity activity, View view, String url, String moreUrl) {
        this.activity = activity;
        this.rootView = view;
        this.url = url;
        this.moreUrl = moreUrl;
        initWebView();
    }

    /**
     * Runs on the handler's thread after a successful check. WebViewInstrumentation.loadUrl
     * reports the same load to the analytics library once the real load has started.
     */
    public final void handleShowView() {
        if (!TextUtils.isEmpty(this.url)) {
            LogC.info(logTag, "handleShowView loadUrl now", false);
            SafeWebView safeWebView = this.webView;
            String loadUrl = this.url;
            safeWebView.loadUrl(loadUrl);
            WebViewInstrumentation.loadUrl(safeWebView, loadUrl);
            this.recommendContainer.setVisibility(View.VISIBLE);
            setupMoreLayout();
            return;
        }
        this.recommendContainer.setVisibility(View.GONE);
    }

    public final void initWebView() {
        LogC.info(logTag, "RecommendWebViewManager,initWebView", false);
        this.recommendContainer = (LinearLayout) this.rootView.findViewById(R.id.oversea_recommend_contains);
        this.webView = (SafeWebView) this.rootView.findViewById(R.id.oversea_detail_recommend_webview);
        this.webView.setWebViewClient(new RecommendWebViewClient(this.webView));
        this.webView.getSettings().setUserAgentString("UnionPay/1.1 HUAWEIPAY");
        this.webView.hideProgressBar();
        this.moreLayout = (LinearLayout) this.rootView.findViewById(R.id.recommend_arrow_more_layout);
        // Order matters: addJsInterface runs after applyWebSettings, so its cache mode -1
        // (WebSettings.LOAD_DEFAULT) replaces the 2 (LOAD_NO_CACHE) set there.
        applyWebSettings();
        addJsInterface();
        // Without a network the check is skipped and handler never gets a message, so the
        // container stays hidden.
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            this.recommendContainer.setVisibility(View.GONE);
            return;
        }
        checkOnlineAsync(this.url);
    }

    /**
     * The reachability check blocks on network I/O, so it runs on a pool thread, and its result
     * reaches the views only through handler.
     */
    public void checkOnlineAsync(final String checkUrl) {
        ThreadPoolFactory.executeByType(10010, "RecommendWebViewManager", "isOnline", () -> checkUrlOnline(checkUrl));
    }

    /**
     * The "more" link shows only for a non-empty moreUrl. A tap opens that URL in a wallet web
     * view activity titled with the recommendation string, then reports the click to analytics.
     */
    public final void setupMoreLayout() {
        if (!TextUtils.isEmpty(this.moreUrl)) {
            this.moreLayout.setVisibility(View.VISIBLE);
            this.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                    List<BaseJSInterface> jsInterfaces = new ArrayList<>();
                    jsInterfaces.add(new GetTypeJavaScriptInterface());
                    walletWebViewIntentData.setUrl(RecommendWebViewManager.this.moreUrl);
                    walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
                    walletWebViewIntentData.setTitle(RecommendWebViewManager.this.activity.getString(R.string.ps_membership_card_list_recommend));
                    walletWebViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
                    walletWebViewIntentData.setJsObjList(jsInterfaces);
                    WalletWebViewActivity.launchWalletWebView(RecommendWebViewManager.this.activity, walletWebViewIntentData);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            return;
        }
        this.moreLayout.setVisibility(View.GONE);
    }

    public void addJsInterface() {
        LogC.info(logTag, "RecommendWebViewManager,addJSInterface", false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setCacheMode(-1);
        if (TextUtils.isEmpty(this.url) || this.url.contains("http://")) {
            LogC.warn(logTag, "addJSInterface can't add JS interface, mUrl is empty or mUrl.contains http:// ", false);
        } else {
            LogC.info(logTag, "addJSInterface can add JS interface", false);
            this.webView.addJavascriptInterface(new GetTypeJavaScriptInterface(), "hwGetType");
        }
    }

    public final void checkUrlOnline(String checkUrl) {
        try {
            // Opening the stream is enough to count as online, and try-with-resources closes it at
            // once without reading. Any parse or I/O failure is logged and falls through to
            // message 2.
            try (InputStream inputStream = new URL(checkUrl).openStream()) {
                this.online = true;
                this.handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            LogC.info(logTag, "MalformedURLException", false);
        } catch (IOException e) {
            LogC.info(logTag, "IOException", false);
        }
        if (!this.online) {
            this.handler.sendEmptyMessage(2);
        }
    }

    @TargetApi(16)
    public void applyWebSettings() {
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setAllowContentAccess(false);
        this.webView.getSettings().setGeolocationEnabled(false);
    }
}
