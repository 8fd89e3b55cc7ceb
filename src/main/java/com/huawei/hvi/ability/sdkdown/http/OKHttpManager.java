package com.huawei.hvi.ability.sdkdown.http;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the sdk download requests share, built from OKHttpClientParams (timeouts
 * in seconds, the pool keep-alive in minutes).
 */
public final class OKHttpManager {
    private static volatile OkHttpClient storeHttpClient;

    private OKHttpManager() {
    }

    public static OkHttpClient getStoreHttpClient() {
        if (storeHttpClient == null) {
            synchronized (OKHttpManager.class) {
                if (storeHttpClient == null) {
                    storeHttpClient = build(new OKHttpClientParams());
                }
            }
        }
        return storeHttpClient;
    }

    private static OkHttpClient build(OKHttpClientParams params) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(params.getMaxRequests());
        dispatcher.setMaxRequestsPerHost(params.getMaxHttp1RequestsPerHost());
        return new OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .connectionPool(new ConnectionPool(params.getMaxIdleConnections(), params.getKeepAliveDuration(),
                TimeUnit.MINUTES))
            .connectTimeout(params.getConnectTimeout(), TimeUnit.SECONDS)
            .readTimeout(params.getReadTimeout(), TimeUnit.SECONDS)
            .writeTimeout(params.getWriteTimeout(), TimeUnit.SECONDS)
            .build();
    }
}
