package com.huawei.opendevice.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A statement page of the open-device module: its layout with a web view, its title, and the
 * callback the page answers through. When the ad app can show the page itself ("hwpps://ad"),
 * subclasses may hand off to it.
 */
public abstract class BaseWebActivity extends Activity {
    protected WebView webView;

    /** Set by subclasses that must show the page here even when the ad app could. */
    protected boolean skipRedirect;

    protected boolean redirectAllowed = true;

    /** True when an installed app opens "hwpps://ad". */
    protected boolean redirectTargetReady;

    public abstract int getTitleResId();

    public abstract String getPageName();

    public abstract int getLayoutResId();

    public void attachCallback(StatementCallback statementCallback) {
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        setTitle(getTitleResId());
        redirectTargetReady = new Intent(Intent.ACTION_VIEW, Uri.parse("hwpps://ad"))
                .resolveActivity(getPackageManager()) != null;
        webView = new WebView(this);
        ViewGroup content = findViewById(android.R.id.content);
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) content.getChildAt(0) : content;
        root.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        attachCallback(new StatementCallback() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onResult(String str) {
            }
        });
    }
}
