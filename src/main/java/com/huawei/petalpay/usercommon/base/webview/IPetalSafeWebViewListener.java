package com.huawei.petalpay.usercommon.base.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Callbacks a host implements to follow page start, finish, title and errors of the safe web view.
 * Only shouldOverrideUrlLoading receives the WebView itself. ERROR_CODE_NOT_IN_WHITE_LIST is a
 * fixed code of 1000.
 */
public interface IPetalSafeWebViewListener {
    /**
     * the error code for not in white list.
     */
    int ERROR_CODE_NOT_IN_WHITE_LIST = 1000;

    /**
     * to control whether user can jump to other page when not in home page.
     *
     * @param webView WebView
     * @param url     Url
     * @return jump result
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    /**
     * on page started callback.
     *
     * @param url     url
     * @param favicon Bitmap
     */
    void onPageStarted(String url, Bitmap favicon);

    /**
     * on page finished callback.
     *
     * @param url url
     */
    void onPageFinished(String url);

    /**
     * on receiving network error.
     *
     * @param errorCode error code
     * @param desc      description
     * @param failUrl   failUrl
     */
    void onReceivedNetworkError(int errorCode, String desc, String failUrl);

    /**
     * on receiving other error.
     *
     * @param errorCode error code
     * @param desc      description
     */
    void onReceivedOtherError(int errorCode, String desc);

    /**
     * on receive title.
     *
     * @param title title.
     */
    void onReceiveTitle(String title);
}
