/*
 * Web view used by the page layout; it extends the secure SafeWebView, and its constructors only
 * forward their arguments. Every client set through setWebViewClient first turns off password
 * saving and is then passed to the parent's two-argument overload with false.
 */
package com.huawei.petalpay.checkout.pay.bankcard.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebViewClient;

import com.huawei.secure.android.common.webview.SafeWebView;

public class PaySafeWebView extends SafeWebView {
    public PaySafeWebView(Context context) {
        super(context);
    }

    public PaySafeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PaySafeWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public PaySafeWebView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        // Password saving is turned off again whenever any client is set, not only in
        // initWebSettings.
        getSettings().setSavePassword(false);
        super.setWebViewClient(webViewClient, false);
    }
}
