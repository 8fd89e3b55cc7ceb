/*
 * Exposes one script-callable action, closePage, which finishes the Activity this bridge was built
 * with, so a page can close the screen that hosts it.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * JSInterface for basic ability.
 */
public class PetalBasicAbilityJSInterface extends PetalBaseJs {
    private static final String TAG = "PetalBasicAbilityJSInterface";

    public PetalBasicAbilityJSInterface(Activity attachedActivity, WebView webView) {
        super(attachedActivity, webView);
    }

    @Override
    public String getJSInterfaceName() {
        return "walletBasicAbilityJSInterface";
    }

    @JavascriptInterface
    public void closePage() {
        LogPetalPay.info(TAG, "closePage", false);
        Activity activity = getAttachedActivity();
        // The Activity is held weakly and may already be collected; the call is then ignored.
        if (activity == null) {
            return;
        }
        activity.finish();
    }
}
