/*
 * Serializable hook that decides, per web view and URL, whether to override loading.
 */
package com.huawei.wallet.base.module.webview.inter;

import android.webkit.WebView;

import java.io.Serializable;

public interface IUrlIntercept extends Serializable {
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
