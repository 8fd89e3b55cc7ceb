/*
 * UI queries; only language and screen resolution are exposed to page scripts.
 */
package com.huawei.oto.api;

import android.webkit.JavascriptInterface;

public interface OTOUIAdapter {
    int getCustomThemeId();

    @JavascriptInterface
    String getLanguage();

    @JavascriptInterface
    String getScreenResolution();

    boolean isNeedCustomTheme();
}
