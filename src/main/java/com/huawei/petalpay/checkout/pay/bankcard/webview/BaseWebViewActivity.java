/*
 * Hosts a web page in a secured web view with an action bar, a progress bar and a network error
 * panel, and is meant to be extended. onCreate reads the target URL and title from the launching
 * intent, binds the views, applies web settings through the overridable initWebSettings, then
 * attaches the inner client and a progress chrome client. The inner client keeps every navigation
 * inside the view, shows the error panel on load errors and passes SSL errors to a secure check.
 * Tapping the error panel hides it, and the refresh button calls onRetry. Loading the URL is left
 * to subclasses.
 */
package com.huawei.petalpay.checkout.pay.bankcard.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.ActionBarBackListener;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ProgressWebChromeClient;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.base.BaseActivity;
import com.huawei.petalpay.checkout.widgets.CustomActionBar;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.ssl.WebViewSSLCheck;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

public class BaseWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled in onCreate from the "intent_bundle_url" extra and is null when that extra is absent,
     * so subclasses check it before loading.
     */
    public String url;

    /**
     * Subclasses set this after the first load so that later load requests reload the page instead
     * of loading the URL again.
     */
    public boolean urlLoaded = false;

    /**
     * The empty default is replaced in onCreate by the "title" extra, which may be null.
     */
    public String title = "";

    public ImageButton netErrorButton = null;
    public TextView errorReasonText = null;
    public HwButton refreshButton = null;
    public ProgressBar progressBar = null;

    /**
     * Created with the activity object, before onCreate runs, and attached to the web view only
     * after the settings are applied.
     */
    public BaseWebViewClient webViewClient = new BaseWebViewClient();

    public PaySafeWebView webView;
    public LinearLayout webViewLayout;
    public LinearLayout netUnavailableLayout = null;
    public CustomActionBar actionBar = null;

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The finally block makes the analytics click record run even when a handler throws.
        try {
            int id = view.getId();
            // The error icon and the reason text only dismiss the panel, while refresh is handed
            // to onRetry.
            if (id == R.id.petalpay_net_un || id == R.id.petalpay_net_error_reason) {
                setNetErrorVisible(false);
            } else if (id == R.id.petalpay_net_refresh) {
                onRetry();
            }
        } finally {
            ViewClickInstrumentation.clickOnView(view);
        }

    }

    /**
     * Empty hook that subclasses override to react to the refresh button.
     */
    public void onRetry() {
    }

    public final void setNetErrorVisible(boolean isVisible) {
        PetalPayLogger.logWithTag(BaseWebViewActivity.class.getSimpleName(), "showNetErrorVisible, isVisible= " + isVisible, false);
        // The null check covers calls from client callbacks that can arrive before onCreate has
        // bound the layout.
        if (netUnavailableLayout != null) {
            netUnavailableLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        PetalPayLogger.logWithTag(BaseWebViewActivity.class.getSimpleName(), "onCreate", false);
        super.onCreate(bundle);
        setContentView(R.layout.activity_base_web_view);
        SafeIntent intent = new SafeIntent(getIntent());
        // The URL is read before initWebSettings runs, so subclass overrides of that method can
        // already inspect it.
        url = intent.getStringExtra("intent_bundle_url");
        title = intent.getStringExtra("title");
        actionBar = findViewById(R.id.action_bar);
        // 设置标题
        actionBar.setTitle(title);
        // 设置返回
        actionBar.setOnBackClickListener(new ActionBarBackListener(this));
        netUnavailableLayout = findViewById(R.id.net_unavailable_ui);
        netErrorButton = findViewById(R.id.petalpay_net_un);
        errorReasonText = findViewById(R.id.petalpay_net_error_reason);
        refreshButton = findViewById(R.id.petalpay_net_refresh);
        webViewLayout = findViewById(R.id.webview_layout);
        progressBar = findViewById(R.id.webview_progressbar);
        webView = findViewById(R.id.safe_web_view);
        netErrorButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        errorReasonText.setOnClickListener(this);
        webView.setBackgroundColor(getResources().getColor(R.color.emui_color_bg));

        // Settings are applied before the clients are attached, and after url and title are known.
        initWebSettings();
        webView.setWebViewClient(webViewClient);
        // Subclasses may later replace this chrome client with their own.
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void initWebSettings() {
        // Content provider access and password saving are turned off, while JavaScript and DOM
        // storage are turned on.
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
        // Force dark only exists from Android Q on, so older versions keep the web view's default
        // rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The mask keeps only the night bits, so a night-mode configuration maps to
            // FORCE_DARK_ON, and day or undefined maps to FORCE_DARK_OFF.
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            } else if (nightMode == Configuration.UI_MODE_NIGHT_NO
                    || nightMode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    /**
     * Declared as an inner class so that it can call setNetErrorVisible on its own activity.
     */
    public final class BaseWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            PetalPayLogger.logWithTag(BaseWebViewActivity.class.getSimpleName(), "WebView shouldOverrideUrlLoading", false);
            super.shouldOverrideUrlLoading(webView, url);
            // Returning false lets the web view load every URL itself rather than handing it to
            // another app.
            return false;
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            PetalPayLogger.logWithTag(BaseWebViewActivity.class.getSimpleName(), "WebView onPageStarted", false);
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            PetalPayLogger.logWithTag(BaseWebViewActivity.class.getSimpleName(), "WebView onPageFinished", false);
            super.onPageFinished(webView, url);
        }

        @Override
        public final void onReceivedError(WebView webView, int i, String str, String str2) {
            LogUtil3.logError(BaseWebViewActivity.class.getSimpleName(), "WebView onReceivedError: " + str, false);
            // Any load error reported here brings up the error panel, but the web view itself
            // stays visible.
            BaseWebViewActivity.this.setNetErrorVisible(true);
            super.onReceivedError(webView, i, str, str2);
        }

        @Override
        public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            LogUtil3.logError(BaseWebViewActivity.class.getSimpleName(), StringBuilderUtil.newBuilder("WebView onReceivedSslError ").append(sslError.toString()).toString(), true);
            // Only errors raised by a PaySafeWebView reach the check below.
            if (webView instanceof PaySafeWebView) {
                PaySafeWebView paySafeWebView = (PaySafeWebView) webView;
                Context context = ContextHolder2.Holder.INSTANCE.context;
                // Without the shared context the handler is cancelled, so the page does not
                // continue over the failing connection.
                if (context == null) {
                    if (sslErrorHandler != null) {
                        sslErrorHandler.cancel();
                    }
                    LogUtil3.logError(PaySafeWebView.class.getSimpleName(), "handleWebViewSslError context is empty ", false);
                    return;
                }
                // The handler, the error and the context are passed to WebViewSSLCheck.a, which
                // takes over the decision.
                WebViewSSLCheck.a(sslErrorHandler, sslError, context);
            }
        }
    }
}
