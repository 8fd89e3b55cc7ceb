// Stand-in for the mobile-services SDK's network kit entry. The kit here is the local OkHttp-based
// client (see the framework network classes), so initialising always succeeds.
package com.huawei.hms.network;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.restclient.hwhttp.okhttp.OkHttpClientGlobal;

public final class NetworkKit {
    private static final NetworkKit INSTANCE = new NetworkKit();

    private NetworkKit() {
    }

    public static void init(Context context, Callback callback) {
        ContextHolder.setAppContext(context);
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public static NetworkKit getInstance() {
        return INSTANCE;
    }

    /** Options (HTTP DNS, IPv6 preference, retries) tune the platform kit; OkHttp needs none. */
    public void setOptions(String options) {
        Logger.v("NetworkKit", "options not applied: " + options);
    }

    public void evictAllConnections() {
        OkHttpClientGlobal.getInstance().connectionPool().evictAll();
    }

    public abstract static class Callback {
        public abstract void onResult(boolean success);
    }
}
