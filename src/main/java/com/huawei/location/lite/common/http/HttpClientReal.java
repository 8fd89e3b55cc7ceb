package com.huawei.location.lite.common.http;

import android.content.Context;

import com.huawei.location.lite.common.http.adapter.HttpClientBuilder;
import com.huawei.location.lite.common.http.adapter.IHttpClient;
import com.huawei.location.lite.common.http.adapter.IHttpSDKRequestTask;

import okhttp3.OkHttpClient;

/**
 * OkHttp-backed client: init builds the OkHttpClient, release drops its connections and the client.
 */
public class HttpClientReal implements IHttpClient {
    private final HttpClientBuilder builder;

    private final Context context;

    private volatile OkHttpClient okHttpClient;

    public HttpClientReal(HttpClientBuilder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void init() {
        okHttpClient = new OkHttpClient.Builder().build();
    }

    @Override
    public void release() {
        OkHttpClient current = okHttpClient;
        okHttpClient = null;
        if (current != null) {
            current.connectionPool().evictAll();
        }
    }

    /**
     * A request task on this client, or null after release.
     */
    public IHttpSDKRequestTask newRequestTask() {
        OkHttpClient current = okHttpClient;
        return current == null ? null : new OkRequestTask(current);
    }
}
