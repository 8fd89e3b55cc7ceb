/*
 * Shows one HTTPS page in a WebView with JavaScript enabled. The address comes from the launching
 * intent's "url" extra. A page that is not HTTPS is only logged, so nothing loads.
 * MyWebChromeClient passes page events back to the activity through a weak reference: the page
 * title becomes the screen title, and a window-close request finishes the screen with
 * RESULT_CANCELED. The header close icon and the final back press both finish with result code 4.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.usercommon.base.bi.webview.WebViewClientMonitorDecorator;
import com.huawei.petalpay.usercommon.base.webview.PetalSafeWebView;
import com.huawei.petalpay.usercommon.base.webview.PetalSafeWebViewClient;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class PetalPayWebActivity extends BaseUserAppActivity {
    /**
     * Assigned in initWebView, so it is null until init runs; onBackPressed checks for that.
     */
    private PetalSafeWebView webView;

    private String url;

    /**
     * Back steps within the web history only while this is true, and it is cleared after a single
     * step, so the next back press finishes the screen.
     */
    private boolean canGoBackInWeb = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_petalpay_webview;
    }

    @Override
    public void init() {
        // Order matters: initWebView checks the url that initData reads from the intent.
        initData();
        initWebView();
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        url = intent.getStringExtra("url");
    }

    private void initWebView() {
        webView = findViewById(R.id.petal_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new MyWebChromeClient(this));

        // The monitor decorator wraps MyWebViewClient and receives the WebView callbacks first.
        webView.setWebViewClient(new WebViewClientMonitorDecorator(new MyWebViewClient(webView)));

        // URLUtil.isHttpsUrl is false for a null or plain-http url, so a missing extra takes the
        // error branch and the WebView stays blank.
        if (URLUtil.isHttpsUrl(url)) {
            runOnUiThread(this::loadWebUrl);
        } else {
            LogPetalPay.error(PetalPayWebActivity.class.getSimpleName(), "loadUrl error, uri is not https.", false);
        }
    }

    private void loadWebUrl() {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // All three conditions must hold; otherwise back closes the screen with result 4, the same
        // result as the close icon.
        if (canGoBackInWeb && webView != null && webView.canGoBack()) {
            webView.goBack();
            canGoBackInWeb = false;
            return;
        }
        setResult(4);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Left header icon with normal and white drawables; tapping it sets result 4 and finishes,
        // like the back fallback.
        setHeadImgViewLeft(R.drawable.ic_close_normal_x,R.drawable.ic_close_white_x, v -> {
            setResult(4);
            finish();
        });
    }


    public static class MyWebChromeClient extends WebChromeClient {
        /**
         * A weak reference, so a WebView callback does not keep a finished activity alive;
         * callbacks that find it cleared are logged and dropped.
         */
        private final Reference<PetalPayWebActivity> activityRef;

        public MyWebChromeClient(PetalPayWebActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);

            PetalPayWebActivity activity = activityRef.get();
            if (activity == null) {
                LogPetalPay.error(PetalPayWebActivity.class.getSimpleName(), "onCloseWindow activity is null.");
                return;
            }

            // A close requested by the page reports RESULT_CANCELED, unlike the result 4 of the
            // close icon and back.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            PetalPayWebActivity activity = activityRef.get();
            if (activity == null) {
                LogPetalPay.error(PetalPayWebActivity.class.getSimpleName(), "onReceivedTitle activity is null.");
                return;
            }

            activity.applyTitle(title);
        }
    }

    private void applyTitle(String title) {
        setTitle(title);
    }

    /**
     * Each override only calls super, so behaviour is that of PetalSafeWebViewClient.
     */
    public static class MyWebViewClient extends PetalSafeWebViewClient {
        public MyWebViewClient(@NonNull PetalSafeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }


        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);

        }
    }
}
