package com.huawei.oto.ui.webview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.huawei.oto.logic.webview.js.OTOWebviewCallbackJSBase;

/**
 * The life-service page's web view with its progress bar. Page events go to the callback; the
 * handler runs the script of the JS abilities (MSG_EXECUTE_JS) and hands other messages to the
 * callback.
 */
class WebViewHolder {
    WebView mWebView;

    ProgressBar mProgressBar;

    WebViewCallback callback;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == OTOWebviewCallbackJSBase.MSG_EXECUTE_JS) {
                if (mWebView != null && msg.obj instanceof String) {
                    mWebView.evaluateJavascript((String) msg.obj, null);
                }
            } else if (callback != null) {
                callback.onMessage(msg);
            }
        }
    };

    WebViewHolder(WebView webView) {
        this.mWebView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return callback != null && !callback.canLoad(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (callback != null) {
                    callback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && callback != null) {
                    callback.onError(request.getUrl().toString());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    /** Loads the address unless the callback stops it (an untrusted address asks first). */
    void loadUrl(String url) {
        if (mWebView == null || url == null) {
            return;
        }
        if (callback == null || callback.canLoad(url)) {
            setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        }
    }

    /** Loads the address the user allowed without asking again. */
    void loadAllowedUrl(String url) {
        if (mWebView != null && url != null) {
            setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        }
    }

    void setVisibility(int visibility) {
        if (mWebView != null) {
            mWebView.setVisibility(visibility);
        }
    }
}
