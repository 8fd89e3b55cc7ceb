/*
 * Applies one fixed WebSettings profile to a WebView. toSetting turns off file and content access,
 * sets mixed-content compatibility mode, UTF-8 default encoding, a wide viewport with overview
 * layout, zoom support, DOM storage, 100 percent text zoom and automatic image loading, and leaves
 * JavaScript and geolocation off.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.webkit.WebSettings;

public class PetalSafeWebSettings {
    /**
     * setTextZoom takes a percentage, so 100 leaves page text neither scaled up nor down.
     */
    private static final int TEXT_SIZE_ZOOM_DEFAULT = 100;

    @SuppressWarnings("deprecation")
    private void disableFileCrossAccess(WebSettings webSettingsInstance) {
        // All three file switches are cleared together, so pages get no local file access and
        // file: pages get no reach to other origins.
        webSettingsInstance.setAllowFileAccess(false);
        webSettingsInstance.setAllowFileAccessFromFileURLs(false);
        webSettingsInstance.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * PetalSafeWebView.initWebView calls this before installing its clients; JavaScript stays
     * disabled unless a later setJavaScriptEnabled call turns it on.
     */
    public void toSetting(WebSettings webSettingsInstance) {
        disableFileCrossAccess(webSettingsInstance);
        webSettingsInstance.setAllowContentAccess(false);
        webSettingsInstance.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettingsInstance.setDefaultTextEncodingName("utf-8");

        webSettingsInstance.setUseWideViewPort(true);
        webSettingsInstance.setLoadWithOverviewMode(true);
        webSettingsInstance.setSupportZoom(true);
        webSettingsInstance.setGeolocationEnabled(false);
        webSettingsInstance.setDomStorageEnabled(true);

        webSettingsInstance.setTextZoom(TEXT_SIZE_ZOOM_DEFAULT);
        webSettingsInstance.setJavaScriptEnabled(false);
        webSettingsInstance.setLoadsImagesAutomatically(true);
        webSettingsInstance.setBlockNetworkImage(false);
        webSettingsInstance.setDomStorageEnabled(true);
    }
}
