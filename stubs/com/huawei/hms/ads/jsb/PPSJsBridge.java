/*
 * Stand-in for the ad SDK's JS bridge of ad web pages. The ad service behind the bridge is not
 * rebuilt, so no bridge object is added to the web view.
 */
package com.huawei.hms.ads.jsb;

import android.webkit.WebView;

public class PPSJsBridge {
    private static JsbConfig config;

    public PPSJsBridge(WebView webView) {
    }

    public static void init(JsbConfig jsbConfig) {
        config = jsbConfig;
    }

    public void destroy() {
    }
}
