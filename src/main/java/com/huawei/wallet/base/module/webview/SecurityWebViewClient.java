/*
 * A WebView client that answers TLS certificate errors by passing the handler and error to
 * WebViewSSLCheck's server certificate check, together with an application-level context. If that
 * check throws, the load is cancelled.
 */
package com.huawei.wallet.base.module.webview;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.secure.android.common.ssl.WebViewSSLCheck;
import com.huawei.wallet.commonbase.log.LogC;

public class SecurityWebViewClient extends WebViewClient
{
    private Context appContext;

    public SecurityWebViewClient(Context context)
    {
        this.appContext = context;
        // An Activity passed in is exchanged for its application context, so this client, which
        // can outlive the page, does not keep the activity referenced.
        if ((this.appContext instanceof Activity)) {
            this.appContext = this.appContext.getApplicationContext();
        }
    }

    public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error)
    {
        LogC.e("wb:SecurityWebViewClient", "on received ssl error", false);
        try
        {
            WebViewSSLCheck webviewSslCheck = new WebViewSSLCheck();
            WebViewSSLCheck.checkServerCertificateNew(handler, error, this.appContext);
        }
        catch (Exception ex)
        {
            LogC.e("wb:SecurityWebViewClient", "exception : checkServerCertificateNew start", ex, false);

            // Any exception from the certificate check cancels the handler, so the page with the
            // certificate error is not loaded.
            handler.cancel();
        }
    }
}
