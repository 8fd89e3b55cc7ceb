/*
 * Provides a base listener whose callbacks all do nothing, so a subclass overrides only the events
 * it handles.
 */
package com.huawei.wallet.base.module.webview.adapter;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.huawei.wallet.base.module.webview.ISafeWebViewListener;

public class SafeWebViewListenerAdapter implements ISafeWebViewListener {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns false by default, so this listener claims no URL; override to take over specific
        // links.
        return false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onReceivedNetworkError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedOtherError(int errorCode, String description) {
    }

    @Override
    public void onReceiveTitle(String title) {
    }

}
