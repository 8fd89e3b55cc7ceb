/*
 * A WebChromeClient that keeps the PetalSafeWebView it was created for and, apart from logging
 * when a page's permission request is cancelled, leaves every callback to WebChromeClient's
 * default behaviour.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * safe web chrome client.
 */
public class PetalSafeWebChromeClient extends WebChromeClient {
    private static final String TAG = "wb:SafeWebChromeClient";
    private PetalSafeWebView mSafeWebView;

    public PetalSafeWebChromeClient(@NonNull PetalSafeWebView safeWebView) {
        this.mSafeWebView = safeWebView;
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
        LogPetalPay.info(TAG, "permissionRequestCanceled", false);
    }
}
