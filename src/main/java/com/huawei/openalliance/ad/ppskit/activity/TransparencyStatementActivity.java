package com.huawei.openalliance.ad.ppskit.activity;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Shows an ad's transparency statement: the page at the "dsa_url" extra, when it is an https
 * address; otherwise the screen stays empty.
 */
public class TransparencyStatementActivity extends PPSBaseActivity {
    @Override
    public void initLayout() {
        WebView webView = new WebView(this);
        setContentView(webView);
        mRootView = webView;
        String url = getIntent() == null ? null : getIntent().getStringExtra("dsa_url");
        if (!TextUtils.isEmpty(url) && url.startsWith("https://")) {
            webView.loadUrl(url);
        }
    }
}
