/*
 * Adds Serializable to the JS bridge base so bridges can be stored in serializable intent data.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.webkit.WebView;

import java.io.Serializable;

public abstract class BaseJSInterface extends BaseJs implements Serializable {
    private static final long serialVersionUID = 5770276201364591314L;
    
    /**
     * Both references wrap null, so the getters return null until setWebViewAndActivity is called.
     */
    public BaseJSInterface() {
        super(null, null);
    }

    public BaseJSInterface(Activity activity, WebView webView) {
        super(activity, webView);
    }
}
