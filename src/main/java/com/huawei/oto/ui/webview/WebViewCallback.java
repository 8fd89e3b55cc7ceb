package com.huawei.oto.ui.webview;

import android.os.Message;

import com.huawei.oto.model.WebViewConfig;
import com.huawei.oto.util.net.NetWorkUtil;

/**
 * The page's events for the screen: untrusted addresses get the permit page, load errors the
 * error page (type 1 without network), a loaded page updates the action bar, and the abilities'
 * messages go to the screen's handler.
 */
class WebViewCallback {
    private final OTOWebViewActivity activity;

    WebViewCallback(OTOWebViewActivity activity) {
        this.activity = activity;
    }

    boolean canLoad(String url) {
        WebViewConfig config = activity.config;
        if (config == null || config.trustAll || isTrusted(config.trustedUrls, url)) {
            return true;
        }
        OTOWebViewActivity.showPermitLayout(activity, url);
        return false;
    }

    private static boolean isTrusted(String[] trustedUrls, String url) {
        if (trustedUrls != null && url != null) {
            for (String trusted : trustedUrls) {
                if (trusted.length() > 0 && url.startsWith(trusted) && (trusted.endsWith("/")
                        || trusted.indexOf('/', trusted.indexOf("//") + 2) >= 0 || url.length() == trusted.length()
                        || "/?#".indexOf(url.charAt(trusted.length())) >= 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    void onError(String url) {
        OTOWebViewActivity.showErrorLayout(activity, url, NetWorkUtil.isNetworkAvailable(activity) ? 2 : 1);
    }

    void onPageFinished(String url) {
        if (activity.config != null && activity.config.pageState == 0) {
            OTOWebViewActivity.updateActionBarButtons(activity);
        }
    }

    void onMessage(Message msg) {
        activity.handler.sendMessage(Message.obtain(msg));
    }
}
