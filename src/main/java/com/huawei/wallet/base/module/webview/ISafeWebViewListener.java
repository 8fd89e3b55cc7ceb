package com.huawei.wallet.base.module.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface ISafeWebViewListener {
    int ERROR_CODE_BASE = 1000;

    int ERROR_CODE_NETWORK = 1001;

    int ERROR_CODE_OTHER = 1002;

    /**
     * check whether continue loading the url.
     * @param view the WebView adapter
     * @param url the targe url
     * @return true or false.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * call back after the page is loaded.
     *
     * @param title page title.
     */
    void onReceiveTitle(String title);

    /**
     * page start. The callback for progressBar and so on.
     *
     * @param url     start url
     * @param iconUrl url's icon
     */
    void onPageStarted(String url, Bitmap iconUrl);

    /**
     * after page finishing,call this method.
     *
     * @param url finished page.
     */
    void onPageFinished(String url);

    /**
     * network exception by ui.
     *
     * @param errorCode   error code
     * @param description error description
     * @param url         error page url
     */
    void onReceivedNetworkError(int errorCode, String description, String url);

    /**
     * other error.
     *
     * @param errorCode   error code
     * @param description error description
     */
    void onReceivedOtherError(int errorCode, String description);

    /**
     * network error or other error with its code.
     *
     * @param errorCode   error code
     * @param description error description
     * @param url         error page url
     */
    default void onReceivedErrorCode(int errorCode, String	description,
                            String url) {
    }

    /**
     * page call back url when request page load.
     * @param view WebView
     * @param url url
     */
    default void onPageLoadUrl(WebView view, String url) {
    }

    /**
     * The callback of the native client  when receiving an http error, including when loading the main frame.
     *
     * @param view         WebView
     * @param request      Description of the request.
     * @param errorResponse Description of the error.
     * @return Returns true if the client handles the error.
     */
    default boolean onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
        return false;
    }
}
