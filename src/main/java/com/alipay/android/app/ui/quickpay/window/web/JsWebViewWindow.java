/*
 * Lays out a title bar with back, title, progress and refresh views and, once init runs, a WebView
 * inside the layout's frame. The constructor only inflates the layout and looks up those child
 * views; getWebView returns null until init is called and again after destroy. init configures
 * caching, JavaScript, window opening, an optional custom user agent and DOM storage, and removes
 * three named JavaScript interfaces. Callers attach clients and listeners through the getters
 * themselves.
 */
package com.alipay.android.app.ui.quickpay.window.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Method;

/**
 * JsWebView封装
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class JsWebViewWindow extends LinearLayout {
    private WebView webView = null;
    private FrameLayout frameLayout = null;
    private Context context = null;
    private TextView titleView = null;
    private ProgressBar progressBar = null;
    private ImageView refreshView = null;
    private View backView = null;

    public JsWebViewWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot true makes the children part of this layout, so findViewById
        // can reach them directly.
        inflater.inflate(ResUtils.getLayoutId("mini_web_view_child"), this, true);
        backView = findViewById(ResUtils.getId("title_back_layout"));
        titleView = (TextView) findViewById(ResUtils.getId("mini_web_title"));
        progressBar = (ProgressBar) findViewById(ResUtils
                .getId("mini_web_progressbar"));
        refreshView = (ImageView) findViewById(ResUtils
                .getId("mini_web_refresh"));
    }

    /**
     * 初始化JsWebViewWindow
     */
    public void init(boolean setUA) {
        // A new WebView is created on every call and added to the frame from the inflated layout.
        webView = new WebView(context);

        frameLayout = (FrameLayout) findViewById(ResUtils
                .getId("mini_webView_frame"));
        frameLayout.addView(webView);

        webView.getSettings().setUseWideViewPort(true);
        // Long literals keep the product in long: 1024 * 1024 * 5 = 5,242,880 bytes.
        webView.getSettings().setAppCacheMaxSize(1024l * 1024l * 5l);
        // The application cache goes into the app's private cache directory.
        String appCacheDir = context.getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setVerticalScrollbarOverlay(true);

        // The user agent is cut before its first "(" and the configured suffix is appended; for
        // example "Mozilla/5.0 (Linux; ...)" becomes "Mozilla/5.0 " plus the suffix. An empty
        // agent or one without "(" leaves both the agent and the render priority unchanged.
        if (setUA) {
            String au = settings.getUserAgentString();
            if (!TextUtils.isEmpty(au) && au.indexOf("(") != -1) {
                int indexEnd = au.indexOf("(");
                au = au.substring(0, indexEnd);
                MspConfig.getInstance();
                au += MspConfig.getUserAgentSuffix(context.getApplicationContext());
                settings.setUserAgentString(au);
                settings.setRenderPriority(RenderPriority.HIGH);
            }
        }

        // JS本地存储
        if (Build.VERSION.SDK_INT >= 7) {
            try {
                Method method = webView.getSettings().getClass()
                        .getMethod("setDomStorageEnabled", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }

        // removeJavascriptInterface is also looked up reflectively; where it is missing, the
        // exception is logged and the three interfaces stay.
        try {
            Method method = webView.getClass().getMethod(
                    "removeJavascriptInterface", String.class);
            if (method != null) {
                method.invoke(webView, "searchBoxJavaBridge_");
                method.invoke(webView, "accessibility");
                method.invoke(webView, "accessibilityTraversal");
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    public TextView getTitltView() {
        return titleView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getFreshView() {
        return refreshView;
    }

    public View getBackView() {
        return backView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 把WebView的webChromeClient或者webViewClient设置为null。
     */
    public void destroy() {
        if (null != webView) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.setDownloadListener(null);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
