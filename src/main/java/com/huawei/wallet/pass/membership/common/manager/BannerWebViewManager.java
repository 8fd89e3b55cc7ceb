/*
 * Shows a banner page in a SafeWebView taken from the given root view, or hides that view when the
 * page can't be reached. The constructor sets up the WebView. When the network is available, it
 * starts a probe of the URL on a pool thread. probeUrl then posts MSG_ONLINE or MSG_OFFLINE to a
 * Handler, whose callback either loads the URL and shows the view, or hides it. The probe uses the
 * URL it was given, while the load reads the url field when the message is handled.
 */
package com.huawei.wallet.pass.membership.common.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.jsinterface.GetTypeJavaScriptInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BannerWebViewManager {
    public static final int MSG_ONLINE = 1;
    public static final int MSG_OFFLINE = 2;
    public static final String logTag = "BannerWebViewManager";
    public Activity activity;
    public SafeWebView webView;
    public View rootView;
    /**
     * Set to true by the first successful probe and never set back to false, so after one success
     * a later failing probe posts no MSG_OFFLINE.
     */
    public boolean isOnline = false;
    /**
     * Built with no Looper argument, so the Handler binds to the Looper of the thread that creates
     * this manager, and messages posted by the probe thread are handled there. Returning false
     * lets the Handler's own handleMessage run as well, which does nothing here.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_ONLINE:
                    LogC.info(logTag, "CAN_ONLINE  handShowView", false);
                    loadBannerUrl();
                    break;
                case MSG_OFFLINE:
                    LogC.info(logTag, "CANNOT_ONLINE  view gone", false);
                    webView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    public String url;

    public BannerWebViewManager(Activity activity, View rootView, String url) {
        this.activity = activity;
        this.rootView = rootView;
        this.url = url;
        initWebView();
    }

    /**
     * Runs after applyWebSettings in initWebView, so its cache mode -1 (WebSettings.LOAD_DEFAULT)
     * replaces the 2 (LOAD_NO_CACHE) set there.
     */
    public void addJsInterface() {
        LogC.info(logTag, "BannerWebViewManager,addJSInterface", false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setCacheMode(-1);
        if (TextUtils.isEmpty(this.url) || this.url.contains("http://")) {
            LogC.warn(logTag, "addJSInterface can't add JS interface, mUrl is empty or mUrl.contains http:// ", false);
            return;
        }
        LogC.info(logTag, "addJSInterface can add JS interface", false);
        this.webView.addJavascriptInterface(new GetTypeJavaScriptInterface(), "hwGetType");
    }

    /**
     * Called on the Handler's thread after a successful probe; an empty url hides the view instead
     * of loading anything.
     */
    public final void loadBannerUrl() {
        String str = this.url;
        if (!TextUtils.isEmpty(str)) {
            this.webView.loadUrl(str);
            WebViewInstrumentation.loadUrl(this.webView, str);
            this.webView.setVisibility(View.VISIBLE);
            return;
        }
        this.webView.setVisibility(View.GONE);
    }

    /**
     * Runs from the constructor. The root view must hold a SafeWebView with id
     * banner_kit_webview_detail, because the lookup result is cast and used at once.
     */
    public final void initWebView() {
        LogC.info(logTag, "BannerWebViewManager,initWebView", false);
        this.webView = (SafeWebView) this.rootView.findViewById(R.id.banner_kit_webview_detail);
        this.webView.hideProgressBar();
        this.webView.setWebViewClient(new RecommendWebViewClient(this.webView));
        this.webView.getSettings().setUserAgentString("UnionPay/1.1 HUAWEIPAY");
        applyWebSettings();
        addJsInterface();
        // With no network the view is hidden and no probe starts, so the Handler gets no message.
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            this.webView.setVisibility(View.GONE);
        } else {
            checkOnline(this.url);
        }
    }

    /**
     * The probe runs on a ThreadPoolFactory thread because opening a URL stream is network I/O,
     * which Android forbids on the main thread.
     */
    public final void checkOnline(final String url) {
        ThreadPoolFactory.execute(10010, "BannerWebViewManager", "isOnline", new Runnable() {
            @Override
            public void run() {
                probeUrl(url);
            }
        });
    }

    // Opens the URL to find out whether the banner page is reachable.
    public final void probeUrl(String url) {
        // Success only means a stream could be opened; nothing is read, and try-with-resources
        // closes it straight away.
        try (InputStream stream = new URL(url).openStream()) {
            this.isOnline = true;
            this.handler.sendEmptyMessage(MSG_ONLINE);
        } catch (MalformedURLException e) {
            LogC.info(logTag, "MalformedURLException", false);
        } catch (IOException e2) {
            LogC.info(logTag, "IOException", false);
        }
        // Reached after either outcome. A successful open has already set isOnline, so only a
        // failed open with no earlier success posts MSG_OFFLINE.
        if (!this.isOnline) {
            this.handler.sendEmptyMessage(MSG_OFFLINE);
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
