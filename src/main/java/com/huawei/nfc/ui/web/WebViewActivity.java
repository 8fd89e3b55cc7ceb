/*
 * Shows a web page in a WebView, taking the window title and page address from the intent extras
 * "title" and "info_url". onCreate checks both extras before any layout work, then finds the three
 * layouts and starts loading with JavaScript enabled; refresh repeats the load. The progress,
 * network-failure and web views share the screen, and showLoadingState leaves only the progress
 * layout visible.
 */
package com.huawei.nfc.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.huawei.nfc.NfcIdRes;
import com.huawei.nfc.NfcLayoutRes;
import com.huawei.nfc.util.HwNfcLog;
import com.huawei.nfc.util.NfcStringUtil;
import com.huawei.wallet.analytics.lifecycle.LifecycleTracker;
import com.huawei.wallet.util.WalletSettingsHelper;

public class WebViewActivity extends Activity {
    private final String TAG = WebViewActivity.class.getSimpleName();

    private String infoUrl;

    private String title;

    WebView webView;

    LinearLayout progressBarLayout;

    LinearLayout networkFailLayout;

    boolean shouldLoad = true;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(infoUrl);
        webView.setWebViewClient(new PageWebViewClient(this));
    }

    private void showLoadingState() {
        progressBarLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    /**
     * The View parameter gives this method the signature an android:onClick handler needs; the
     * view itself is not used.
     */
    public void jumpToSettings(View view) {
        WalletSettingsHelper.jumpToSettings(getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasBundle records only that the intent is non-null, and bundleNum becomes 1 only when
        // that intent has extras, so the check below passes only when both hold.
        boolean hasBundle = false;
        int bundleNum = 0;
        Intent intent = getIntent();
        if (intent != null) {
            hasBundle = true;
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundleNum |= 1;
            }
        }
        if (!(hasBundle && bundleNum == 1)) {
            HwNfcLog.info("HwNFC", "initParam.  param error.  Activity finish.", false);
            finish();
            return;

        } else {
            title = getIntent().getExtras().getString("title");
            infoUrl = getIntent().getExtras().getString("info_url");
            HwNfcLog.info("HwNFC", "initParam.  title=" + title + "  infoUrl=" + infoUrl, false);

            // If either value is missing or empty, the activity ends before setContentView, so the
            // view fields stay null on that path.
            if (NfcStringUtil.isEmpty(title) || NfcStringUtil.isEmpty(infoUrl)) {
                HwNfcLog.info("HwNFC", "initParam.  cardID is null.  Activity finish.", false);
                finish();
                return;
            }
        }

        setTitle(title);

        setContentView(NfcLayoutRes.nfc_activity_webview);

        progressBarLayout = (LinearLayout) findViewById(NfcIdRes.progress_bar_layout);
        networkFailLayout = (LinearLayout) findViewById(NfcIdRes.network_fail_layout);
        webView = (WebView) findViewById(NfcIdRes.webview);
        // The load starts first and the loading state is applied after it, so the page view is
        // hidden while its first load runs.
        loadWebPage();
        showLoadingState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleTracker.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleTracker.onResume(this);
    }

    /**
     * Resets shouldLoad and shows the progress layout before reloading the same infoUrl, the
     * reverse of the order used in onCreate.
     */
    public void refresh(View view) {
        shouldLoad = true;
        showLoadingState();
        loadWebPage();
    }
}
