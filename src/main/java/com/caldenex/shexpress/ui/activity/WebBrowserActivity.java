/*
 * Displays a page in an in-app web view with a progress bar, taking the title and address from the
 * launching intent. validateExtras requires a non-null address. setupLayout configures the web
 * view and loads the page only when isServerPage matches it against the configured server address.
 * The back key steps back through the web view's history before falling through to the normal back
 * handling.
 */
package com.caldenex.shexpress.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.AppConfig2;
import com.caldenex.shexpress.util.ToastUtil;
import com.caldenex.shexpress.ui.view.MosWebView;

public class WebBrowserActivity extends BaseActivity {

    protected String url;
    protected String title;

    protected MosWebView webView;
    protected ProgressBar progressBar;

    @Override
    protected final boolean validateExtras(Bundle extras) {
        // The title may be null. Only the address is required for validation to pass.
        title = extras.getString("EXTRA_WEBVIEW_TITLE");
        url = extras.getString("EXTRA_WEBVIEW_URL");
        return url != null;
    }

    @Override
    protected final void setupLayout() {

        if (!ensureExtras()) {
            return;
        }
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_web_browser"));
        setActionBarTitle(title);
        webView = (MosWebView) findViewById(resourceHelper.getResourceId("id", "webView"));

        progressBar = (ProgressBar) findViewById(resourceHelper.getResourceId("id", "web_progressbar"));

        webView.setOnPageLoadListener(new PageLoadListener(this));

        WebSettings settings = webView.getSettings();
        // Fixed user agent string, used for every request this view makes.
        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.3.7; en-us; Nexus One Build/FRF91) " + "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        // In this mode pages are fetched from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // These override the zoom support enabled above, so zoom ends up off with no on-screen
        // controls.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        WebView destWebView = webView;
        // An empty address shows a toast and finishes the activity, but the method still continues
        // to the server check below.
        if (UrlUtils.isEmpty(url)) {
            ToastUtil.showToast(this, "empty url!");
            finish();
        }
        // 只加载以服务器地址开头部分的页面
        if (url != null && isServerPage(url)) {
            // An address that isServerPage rejects is simply not loaded, which leaves the view
            // blank.
            destWebView.loadUrl(url);
        }
    }

    /**
     * Two checks must both pass: the page must begin with the first 20 characters of the server
     * address, and its host must equal the server's host, ignoring case.
     */
    private static boolean isServerPage(String pageUrl) {
        String serverUrl = AppConfig2.getInstance().getServerUrl();
        if (!pageUrl.startsWith(serverUrl.substring(0, 20))) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        // A page whose host cannot be parsed is rejected.
        return host != null && host.equalsIgnoreCase(Uri.parse(serverUrl).getHost());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web view's history while there is history. Otherwise the key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Back was handled by the web view, so the event is reported as consumed.
        return true;
    }

}
