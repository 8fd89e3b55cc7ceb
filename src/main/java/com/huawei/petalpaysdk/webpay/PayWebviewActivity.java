package com.huawei.petalpaysdk.webpay;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.huawei.petalpaycheckoutsdk.R;
import com.huawei.petalpaysdk.Logger2;
import com.huawei.petalpaysdk.PayUrlProvider;
import com.huawei.petalpaysdk.widget.PaySafeWebView;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.nio.charset.StandardCharsets;

/**
 * Web checkout for a COLLECTION order when the wallet is not installed: posts the "order" extra to
 * the "webPay" address of PayUrlProvider. With no https address, or when the user leaves the page,
 * it finishes with RESULT_CANCELED, which PayTaskActivity reports as a failed payment.
 */
public class PayWebviewActivity extends Activity {
    private static final String TAG = "PayWebviewActivity";

    private PaySafeWebView webView;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String order = new SafeIntent(getIntent()).getStringExtra("order");
        String url = PayUrlProvider.getInstance().getUrl(new Gson(), this, "webPay");
        if (TextUtils.isEmpty(order) || url == null || !url.startsWith("https://")) {
            Logger2.error(TAG, "order or web pay url unavailable", false);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_pay_webview);
        progressBar = findViewById(R.id.webview_progressbar);
        webView = findViewById(R.id.safe_web_view);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                webView.handleWebViewSslError(handler, error, PayWebviewActivity.this);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.postUrl(url, order.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
