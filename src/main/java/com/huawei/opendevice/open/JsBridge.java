/*
 * Lets page script tell native code it has finished loading: the JavaScript-exposed method
 * forwards to the listener given at construction and does nothing when that listener is null.
 */
package com.huawei.opendevice.open;

import android.webkit.JavascriptInterface;

public class JsBridge {
    public ScriptLoadListener listener;

    public interface ScriptLoadListener {
        void onScriptLoaded();
    }

    public JsBridge(ScriptLoadListener scriptLoadListener) {
        this.listener = scriptLoadListener;
    }

    @JavascriptInterface
    public void notifyScriptLoaded() {
        ScriptLoadListener scriptLoadListener = this.listener;
        if (scriptLoadListener != null) {
            scriptLoadListener.onScriptLoaded();
        }
    }
}
