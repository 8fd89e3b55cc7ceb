package com.huawei.android.dynamicfeature.plugin.language;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.android.dynamicfeature.plugin.language.utils.Logger;

/**
 * Loads the WebView provider once on the main thread, so that its resources are in place before
 * language resources are added.
 */
public final class WebviewManager {
    private static final String TAG = "WebviewManager";

    private static volatile boolean isInitialized;

    private WebviewManager() {
    }

    public static void initWebview(Context context) {
        if (isInitialized || context == null) {
            return;
        }
        isInitialized = true;
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                new WebView(appContext).destroy();
            } catch (RuntimeException e) {
                Logger.error(TAG, "webview init failed", e);
            }
        });
    }
}
