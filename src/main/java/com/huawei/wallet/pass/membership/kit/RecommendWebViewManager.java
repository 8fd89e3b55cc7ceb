/*
 * Shows an embedded recommendation web page inside a container, plus an optional more link to a
 * second page, once a background check proves the main URL can be reached. The constructor finds
 * the container, the web view and the more-link layout, then sets the link client, user agent and
 * settings. After that it either hides the container when offline or calls isOnline. isOnline
 * probes the URL on a pool thread and posts message 1, which loads the page, shows the container
 * and sets up the more link, or message 2, which hides the container.
 */
package com.huawei.wallet.pass.membership.kit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.jsinterface.GetTypeJavaScriptInterface;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RecommendWebViewManager {
    private static final String TAG = "RecommendWebViewManager";
    private Activity activity = null;
    private LinearLayout moreLayout;
    private String moreUrl = null;
    private LinearLayout recommendContainer = null;
    /**
     * Starts false and is only ever set to true, by the pool thread after a successful open.
     */
    private boolean urlReachable = false;
    private View view = null;
    private SafeWebView webView = null;
    /**
     * No Looper is passed, so the handler is bound to the constructing thread; when that is the
     * main thread, the container and web view changes run on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    LogC.i(RecommendWebViewManager.TAG, "CAN_ONLINE  handShowView", false);
                    RecommendWebViewManager.this.showView();
                    return false;
                case 2:
                    LogC.i(RecommendWebViewManager.TAG, "CANNOT_ONLINE  view gone", false);
                    RecommendWebViewManager.this.recommendContainer.setVisibility(View.GONE);
                    return false;
                default:
                    return false;
            }
        }
    });
    private String url = null;

    public RecommendWebViewManager(Activity activity, View view, String url, String moreUrl) {
        this.activity = activity;
        this.view = view;
        this.url = url;
        this.moreUrl = moreUrl;
        initWebView();
    }

    private void initWebView() {
        LogC.i(TAG, "RecommendWebViewManager,initWebView", false);
        // The container, not the web view itself, is what gets shown or hidden; the given view
        // must hold all three ids.
        this.recommendContainer = (LinearLayout) this.view.findViewById(R.id.oversea_recommend_contains);
        this.webView = (SafeWebView) this.view.findViewById(R.id.oversea_detail_recommend_webview);
        this.webView.setWebViewClient(new RecommendWebViewClient(this.webView));
        this.webView.getSettings().setUserAgentString("UnionPay/1.1 HUAWEIPAY");
        this.webView.hideProgressBar();
        this.moreLayout = (LinearLayout) this.view.findViewById(R.id.recommend_arrow_more_layout);
        // removeJSInterface sets cache mode 2 (LOAD_NO_CACHE), and addJSInterface, called after
        // it, replaces that with -1 (LOAD_DEFAULT).
        removeJSInterface();
        addJSInterface();
        // Offline, the whole container is hidden at once and no probe or page load is started.
        if (!NetWorkUtil.isActiveNetworkConnected(this.activity)) {
            this.recommendContainer.setVisibility(View.GONE);
        } else {
            isOnline(this.url);
        }
    }

    /**
     * Public, and each call starts a new probe; since urlReachable is never reset, after one
     * success a later failed probe posts neither message.
     */
    public void isOnline(final String url) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    URL url2 = new URL(url);
                    // Opening and closing a stream is only a reachability probe; connection or
                    // response failures end in the IOException branch.
                    url2.openStream().close();
                    RecommendWebViewManager.this.urlReachable = true;
                    RecommendWebViewManager.this.handler.sendEmptyMessage(1);
                } catch (MalformedURLException e) {
                    LogC.i(RecommendWebViewManager.TAG, "MalformedURLException", false);
                } catch (IOException e2) {
                    LogC.i(RecommendWebViewManager.TAG, "IOException", false);
                }
                // Runs after either path; a failed open leaves the flag false, so message 2 hides
                // the container.
                if (!RecommendWebViewManager.this.urlReachable) {
                    RecommendWebViewManager.this.handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void showView() {
        if (!TextUtils.isEmpty(this.url)) {
            LogC.i(TAG, "handleShowView loadUrl now", false);
            this.webView.loadUrl(this.url);
            this.recommendContainer.setVisibility(View.VISIBLE);
            // The more link is set up only after the main page is shown, so when the main URL
            // cannot be reached the more link is never wired.
            initMoreLayout();
            return;
        }
        this.recommendContainer.setVisibility(View.GONE);
    }

    private void initMoreLayout() {
        // An empty or null moreUrl hides the link; otherwise each tap opens moreUrl, titled with
        // the recommendation string and given a fresh GetTypeJavaScriptInterface, whatever its
        // scheme.
        if (!TextUtils.isEmpty(this.moreUrl)) {
            this.moreLayout.setVisibility(View.VISIBLE);
            this.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    WalletWebViewIntentData data = new WalletWebViewIntentData();
                    List<BaseJSInterface> jsObjList = new ArrayList<>();
                    jsObjList.add(new GetTypeJavaScriptInterface());
                    data.setUrl(RecommendWebViewManager.this.moreUrl);
                    data.setTitle(RecommendWebViewManager.this.activity.getString(R.string.ps_membership_card_list_recommend));
                    data.setUserAgent("UnionPay/1.1 HUAWEIPAY");
                    data.setJsObjList(jsObjList);
                    WalletWebViewActivity.startWalletWebViewActivity(RecommendWebViewManager.this.activity, data);
                }
            });
            return;
        }
        this.moreLayout.setVisibility(View.GONE);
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
        LogC.i(TAG, "RecommendWebViewManager,addJSInterface", false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setCacheMode(-1);
        if (TextUtils.isEmpty(this.url) || this.url.contains("http://")) {
            LogC.e(TAG, "addJSInterface can't add JS interface, mUrl is empty or mUrl.contains http:// ", false);
            return;
        }
        LogC.i(TAG, "addJSInterface can add JS interface", false);
        this.webView.addJavascriptInterface(new GetTypeJavaScriptInterface(), "hwGetType");
    }
}
