/*
 * Connects one WebView to the JSB SDK. The constructor registers a channel under a bridge id, and
 * script calls to invokeAsync pass data into that channel. Results come back through the notifier
 * to dispatchCallback, which posts them to the WebView's thread. destroy unregisters the channel,
 * so it is the last call on a bridge.
 */
package com.huawei.petalpay.jsb.adapter.browser;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.petaljsbsdk.JSCore;
import com.huawei.petaljsbsdk.util.IJSBNotifier;
import com.huawei.petaljsbsdk.util.LogC;

/**
 * JSBBridge.
 */
public class JSBBridge {
    private static final String TAG = "petalpay_wvadapter";

    public IJSBNotifier notifier = new BridgeNotifier(this);

    public WebView webView;

    public String bridgeId;

    /**
     * JSBBridge.
     *
     * @param webView WebView
     */
    public JSBBridge(WebView webView) {
        this.webView = webView;
        // 对webView对象的id作为bridgeId
        this.bridgeId = (webView == null) ? String.valueOf(System.currentTimeMillis())
                : String.valueOf(webView.hashCode());
        JSCore.registerChannel(bridgeId, notifier, webView == null ? null : webView.getContext());
    }

    public final void dispatchCallback(final String callback, final String result) {
        LogC.i(TAG, "onCallback : bridgeId = " + bridgeId,false);
        LogC.d(TAG, "onCallback : result = " + result + " , callBack = " + callback,false);

        // WebView calls must run on its UI thread; post queues the runnable there, whatever thread
        // the notifier was called on.
        webView.post(new CallbackRunnable(this, callback, result));
    }

    /**
     * destroy bridge.
     */
    public void destroy() {
        JSCore.unregisterChannel(bridgeId);
        LogC.i(TAG, "destroy bridge :" + bridgeId,false);
    }

    /**
     * JS invoke native JSB.
     *
     * @param parsedData parsedData
     */
    @JavascriptInterface
    public void invokeAsync(final String parsedData) {
        LogC.d(TAG, "invokeAsync : input param is : " + parsedData,false);
        JSCore.invokeAsync(bridgeId, parsedData);
    }

}
