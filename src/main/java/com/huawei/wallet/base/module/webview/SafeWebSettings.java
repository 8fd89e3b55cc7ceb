package com.huawei.wallet.base.module.webview;

import android.webkit.WebSettings;

/**
 * The settings of the app's H5 web views: scripts and DOM storage on; file access, access from
 * file URLs, saved passwords and mixed content off.
 */
public class SafeWebSettings {
    public void initSettings(WebSettings settings) {
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void toSetting(WebSettings settings) {
        initSettings(settings);
    }
}
