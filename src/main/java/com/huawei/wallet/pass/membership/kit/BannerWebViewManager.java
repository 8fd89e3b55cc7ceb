/*
 * Shows an embedded banner web page inside a given view, but only after a background check proves
 * its URL can be reached. The constructor finds the web view and sets it up in a fixed order: link
 * client and user agent, then the restrictive settings, then JavaScript and possibly the bridge
 * object. Last, it either hides the view when offline or starts the reachability check. The check
 * runs on a pool thread and reports back through the handler, with message 1 to load and show the
 * page or 2 to hide it, so every view change happens on the handler's thread.
 */
package com.huawei.wallet.pass.membership.kit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.jsinterface.GetTypeJavaScriptInterface;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class BannerWebViewManager {
    private SafeWebView webView = null;
    private Activity activity = null;
    private View view = null;
    private String url = null;
    /**
     * Written by the pool thread and read again later in the same run; it starts false and nothing
     * here sets it back to false.
     */
    private boolean urlReachable = false;
    /**
     * No Looper is passed, so the handler is bound to the thread that constructs this manager;
     * building the manager on the main thread is what makes showView and setVisibility run on the
     * UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    LogC.i("BannerWebViewManager", "CAN_ONLINE  handShowView", false);
                    BannerWebViewManager.this.showView();
                    return false;
                case 2:
                    LogC.i("BannerWebViewManager", "CANNOT_ONLINE  view gone", false);
                    BannerWebViewManager.this.webView.setVisibility(View.GONE);
                    return false;
                default:
                    return false;
            }
        }
    });

    public BannerWebViewManager(Activity activity, View view, String url) {
        this.activity = activity;
        this.view = view;
        this.url = url;
        initWebView();
    }

    private void initWebView() {
        LogC.i("BannerWebViewManager", "BannerWebViewManager,initWebView", false);
        this.webView = (SafeWebView) this.view.findViewById(R.id.banner_kit_webview_detail);
        this.webView.hideProgressBar();
        this.webView.setWebViewClient(new RecommendWebViewClient(this.webView));
        this.webView.getSettings().setUserAgentString("UnionPay/1.1 HUAWEIPAY");
        // The order matters: removeJSInterface sets cache mode 2 (LOAD_NO_CACHE), and
        // addJSInterface then overwrites it with -1 (LOAD_DEFAULT), so the later value is the one
        // in effect.
        removeJSInterface();
        addJSInterface();
        // With no network the banner is hidden at once, and neither the background check nor a
        // page load is started.
        if (!NetworkUtil.isNetworkConnected(this.activity)) {
            this.webView.setVisibility(View.GONE);
        } else {
            checkOnline(this.url);
        }
    }

    private void checkOnline(final String url) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    URL url2 = new URL(url);
                    // Opening and then closing a stream only probes reachability; a failure to
                    // connect or to get a response ends in the IOException branch.
                    url2.openStream().close();
                    BannerWebViewManager.this.urlReachable = true;
                    BannerWebViewManager.this.handler.sendEmptyMessage(1);
                } catch (MalformedURLException e) {
                    LogC.i("BannerWebViewManager", "MalformedURLException", false);
                } catch (IOException e2) {
                    LogC.i("BannerWebViewManager", "IOException", false);
                }
                // Runs after both the success path and the failure path; a failed open leaves the
                // flag false, so a check posts message 1 or message 2 but not both.
                if (!BannerWebViewManager.this.urlReachable) {
                    BannerWebViewManager.this.handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void showView() {
        // An empty or null url hides the web view instead of loading anything.
        if (!TextUtils.isEmpty(this.url)) {
            this.webView.loadUrl(this.url);
            this.webView.setVisibility(View.VISIBLE);
            return;
        }
        this.webView.setVisibility(View.GONE);
    }

    @TargetApi(16)
    public void removeJSInterface() {
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setAllowContentAccess(false);
        this.webView.getSettings().setGeolocationEnabled(false);
    }

    public void addJSInterface() {
        LogC.i("BannerWebViewManager", "BannerWebViewManager,addJSInterface", false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setCacheMode(-1);
        if (TextUtils.isEmpty(this.url) || this.url.contains("http://")) {
            LogC.e("BannerWebViewManager", "addJSInterface can't add JS interface, mUrl is empty or mUrl.contains http:// ", false);
            return;
        }
        LogC.i("BannerWebViewManager", "addJSInterface can add JS interface", false);
        this.webView.addJavascriptInterface(new GetTypeJavaScriptInterface(), "hwGetType");
    }
}
