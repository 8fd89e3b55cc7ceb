package com.huawei.wallet.base.module.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards the WebChromeClient callbacks to the wrapped SafeWebChromeClient when one is set, else
 * to the WebChromeClient default. Progress moves the SafeWebView's progress bar unless it was
 * hidden, and titles go to the listener.
 */
public class SafeWebChromeClientDelegate extends WebChromeClient {
    public boolean isHideProgressBar;

    public ISafeWebViewListener listener;

    public SafeWebChromeClient delegate;

    public SafeWebChromeClientDelegate(SafeWebChromeClient client) {
        this.delegate = client;
    }

    public void setListener(ISafeWebViewListener listener) {
        this.listener = listener;
    }

    public void setDelegate(SafeWebChromeClient client) {
        this.delegate = client;
    }

    public void setHideProgressBar(boolean isHide) {
        this.isHideProgressBar = isHide;
    }

    public void fileUploadCallback(int resultCode, Intent intent) {
        if (delegate != null) {
            delegate.fileUploadCallback(resultCode, intent);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (!isHideProgressBar && view instanceof SafeWebView) {
            ((SafeWebView) view).setProgressbarProgress(newProgress);
        }
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (listener != null) {
            listener.onReceiveTitle(title);
        }
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return delegate != null ? delegate.onJsAlert(view, url, message, result)
                : super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (delegate != null) {
            delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (delegate != null) {
            delegate.onPermissionRequest(request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (delegate != null) {
            delegate.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return delegate != null ? delegate.onShowFileChooser(webView, callback, params)
                : super.onShowFileChooser(webView, callback, params);
    }
}
