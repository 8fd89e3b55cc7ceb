package com.huawei.opendevice.open;

import android.webkit.JavascriptInterface;

/**
 * The page side of content injection ("ContentInject" in the page): the page calls
 * onScriptLoaded() once its inject script is ready, and the listener is told.
 */
public class ContentInjectBridge {
    private final ScriptLoadListener listener;

    public ContentInjectBridge(ScriptLoadListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onScriptLoaded() {
        if (listener != null) {
            listener.onScriptLoaded();
        }
    }

    /**
     * Told when the page's inject script has loaded.
     */
    public interface ScriptLoadListener {
        void onScriptLoaded();
    }
}
