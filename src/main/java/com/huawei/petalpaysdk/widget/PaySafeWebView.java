/*
 * WebView subclass of SafeWebView that turns off WebView password saving whenever a client is
 * installed. It routes SSL errors to a library check only when a Context is available, and cancels
 * the load otherwise. The constructors just pass their arguments through to the parent.
 */
package com.huawei.petalpaysdk.widget;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.huawei.petalpaysdk.Logger2;
import com.huawei.secure.android.common.webview.SafeWebView;
import com.huawei.secure.android.common.ssl.WebViewSSLCheck;

public class PaySafeWebView extends SafeWebView {
    public static final String TAG = "PaySafeWebView";

    public PaySafeWebView(Context context) {
        super(context);
    }

    public PaySafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaySafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public PaySafeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * With a null context the handler is cancelled, so the page load stops instead of proceeding.
     * A null handler is only skipped here. With a non-null context, all three arguments are passed
     * unchanged to WebViewSSLCheck.
     */
    public void handleWebViewSslError(SslErrorHandler sslErrorHandler, SslError sslError, Context context) {
        if(context == null) {
            if(sslErrorHandler != null) {
                sslErrorHandler.cancel();
            }
            Logger2.error(TAG, "handleWebViewSslError context is empty ", false);
            return;
        }

        WebViewSSLCheck.a(sslErrorHandler, sslError, context);
    }

    /**
     * Overridden so every client installation also switches off password saving. It then calls the
     * parent's two-argument overload with false, not the single-argument one.
     */
    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        getSettings().setSavePassword(false);
        super.setWebViewClient(webViewClient, false);
    }
}
