package com.huawei.oto.logic.cookie;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.huawei.oto.system.context.AppContextManager;

/** Makes sure the web cookie sync exists before the life-service pages touch cookies. */
public final class CookieSyncInitializer {
    private static boolean initialized;

    private CookieSyncInitializer() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        Context context = AppContextManager.getInstance().context;
        if (context != null) {
            CookieSyncManager.createInstance(context);
            initialized = true;
        }
    }
}
