/*
 * Exposes a dark-theme check to JavaScript in a WebView through @JavascriptInterface and delegates
 * it to ThemeUtil2 with the held context.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.webkit.JavascriptInterface;

public final class JsThemeBridge {
    public Context context;

    public JsThemeBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public boolean isDarkTheme() {
        PetalPayLogger.logWithTag("JsThemeUtil", "isDarkTheme", false);
        // With no context the check answers false, so script receives "not dark" instead of an
        // exception.
        if (context == null) {
            LogUtil3.logError("JsThemeUtil", "isDarkTheme, but context is null",
                    false);
            return false;
        } else {
            return ThemeUtil2.isThemeDark(context);
        }
    }
}
