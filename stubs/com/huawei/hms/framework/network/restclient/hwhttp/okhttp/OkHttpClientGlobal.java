// Stand-in for the mobile-services SDK's shared OkHttp settings: one dispatcher and connection
// pool that every HttpClient builds on.
package com.huawei.hms.framework.network.restclient.hwhttp.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class OkHttpClientGlobal {
    private static volatile OkHttpClient base = new OkHttpClient();

    private OkHttpClientGlobal() {
    }

    public static void init(int maxRequests, long keepAlive, TimeUnit unit) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(maxRequests);
        base = new OkHttpClient.Builder().dispatcher(dispatcher)
                .connectionPool(new ConnectionPool(Math.max(1, maxRequests), keepAlive, unit)).build();
    }

    public static OkHttpClient getInstance() {
        return base;
    }
}
