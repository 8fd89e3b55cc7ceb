/*
 * Wraps a replaceable PetalSafeWebChromeClient so the WebView can keep one installed chrome client
 * while the handling behind it is swapped with setDelegate. Each overridden callback logs, then
 * forwards to the delegate when one is set, and otherwise falls back to the WebChromeClient
 * default. onProgressChanged also drives the host PetalSafeWebView's progress bar through
 * updateProgress, and onReceivedTitle first reports the title to the listener set by setListener.
 * The openFileChooser overloads are not WebChromeClient overrides, so they reach the delegate by
 * reflection on its runtime class.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PetalSafeWebChromeClientDelegate extends WebChromeClient {
    /**
     * Set to true by PetalSafeWebView.hideProgressBar and never reset here; once true,
     * updateProgress hides the bar on every progress event instead of showing it.
     */
    public boolean isHideProgressBar =false;

    private final static String TAG = "PetalSafeWebChromeClientDelegate";
    /**
     * May be null; every forwarding method checks it and falls back to the WebChromeClient
     * default, while commonReflect turns into a no-op.
     */
    private PetalSafeWebChromeClient mSafeWebChromeClient;
    private IPetalSafeWebViewListener mSafeWebViewListener;

    public PetalSafeWebChromeClientDelegate(PetalSafeWebChromeClient delegate) {
        mSafeWebChromeClient = delegate;
    }

    /**
     * 通过反射调用委托对象上的同名方法
     */
    private void commonReflect(PetalSafeWebChromeClient obj, String methodName, Object[] values, Class... clazz) {
        // getMethod finds only public methods, inherited ones included, whose parameter types
        // match clazz exactly. A missing method, an access failure or any exception thrown inside
        // the invoked method is logged and swallowed, so the WebView never sees it.
        if (obj == null) {
            return;
        }
        Class cls = obj.getClass();
        try {
            Method method = cls.getMethod(methodName, clazz);
            method.invoke(obj, values);
        } catch (NoSuchMethodException e) {
            LogPetalPay.error(TAG, "NoSuchMethodException  " + methodName, false);
        } catch (IllegalAccessException e) {
            LogPetalPay.error(TAG, "IllegalAccessException  " + methodName, false);
        } catch (InvocationTargetException e) {
            LogPetalPay.error(TAG, "InvocationTargetException  " + methodName, false);
        }

    }
    /**
     * Hidden openFileChooser method, forwarded to the delegate.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // The lookup uses ValueCallback.class alone, so the delegate needs a public
        // openFileChooser(ValueCallback) for this call to reach it.
        commonReflect(mSafeWebChromeClient, "openFileChooser", new Object[]{uploadMsg}, ValueCallback.class);
    }

    /**
     * Hidden openFileChooser method, forwarded to the delegate.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        commonReflect(mSafeWebChromeClient, "openFileChooser", new Object[]{uploadMsg, acceptType}, ValueCallback.class, String.class);
    }

    /**
     * Hidden openFileChooser method, forwarded to the delegate.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        commonReflect(mSafeWebChromeClient, "openFileChooser", new Object[]{uploadMsg, acceptType, capture},ValueCallback.class, String.class, String.class);
    }

    /**
     * Hides the bar at 100 or when hiding was requested; otherwise it shows the bar and passes the
     * value to setProgressbarProgress, which may animate low values. For example, 30 shows the bar
     * and may start the climb toward 50, while 100 hides it.
     */
    private void updateProgress(PetalSafeWebView webView, int progress) {
        if (webView.mProgressBar == null) {
            return;
        }
        if (isHideProgressBar ||progress == 100) {
            webView.mProgressBar.setVisibility(View.GONE);
        } else {
            webView.mProgressBar.setVisibility(View.VISIBLE);
            webView.setProgressbarProgress(progress);
        }
    }
    public PetalSafeWebChromeClient getDelegate() {
        return mSafeWebChromeClient;
    }

    @Override
    public void onCloseWindow(WebView window) {
        LogPetalPay.info(TAG, "onCloseWindow");
        if (mSafeWebChromeClient != null) {
            mSafeWebChromeClient.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        LogPetalPay.info(TAG, "onJsAlert");

        // The delegate's return value decides whether the page's alert counts as handled; without
        // a delegate the WebChromeClient default decides.
        if (mSafeWebChromeClient != null) {
            return mSafeWebChromeClient.onJsAlert(view, url, message, result);
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @TargetApi(21)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (mSafeWebChromeClient != null) {
            mSafeWebChromeClient.onPermissionRequest(request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    @TargetApi(21)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (mSafeWebChromeClient != null) {
            mSafeWebChromeClient.onPermissionRequestCanceled(request);
        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Unlike the other callbacks, the default runs first and the delegate is notified
        // afterwards as well, not instead.
        super.onProgressChanged(view, newProgress);

        LogPetalPay.info(TAG, "onProgressChanged progress is " + newProgress);
        // The cast assumes this client is attached only to a PetalSafeWebView; any other WebView
        // would throw ClassCastException here.
        updateProgress((PetalSafeWebView) view, newProgress);

        if (mSafeWebChromeClient != null) {
            mSafeWebChromeClient.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        LogPetalPay.info(TAG, "onReceivedTitle title is " + title);

        // The listener gets the title before the delegate does, whether or not a delegate is set.
        if (mSafeWebViewListener != null) {
            mSafeWebViewListener.onReceiveTitle(title);
        }

        if (mSafeWebChromeClient != null) {
            mSafeWebChromeClient.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {

        LogPetalPay.info(TAG, "onRequestFocus");
        if (mSafeWebChromeClient != null) {
            mSafeWebChromeClient.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // This callback goes straight to the WebChromeClient default and does not pass through the
        // delegate.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }


    /**
     * The new delegate is used from the next callback on; null sends callbacks to the
     * WebChromeClient defaults.
     */
    public void setDelegate(PetalSafeWebChromeClient delegate) {
        this.mSafeWebChromeClient = delegate;
    }

    public void setListener(IPetalSafeWebViewListener listener) {
        this.mSafeWebViewListener = listener;
    }
}
