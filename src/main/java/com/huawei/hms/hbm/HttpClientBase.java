/*
 * Base for HTTP senders sharing one static OkHttpClient with 10-second timeouts and retry on
 * connection failure. Each construction rebuilds it; enqueue2 sends through it.
 */
package com.huawei.hms.hbm;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class HttpClientBase {
    public static OkHttpClient client;

    public HttpClientBase(Context context) {
        initClient(context);
    }

    public final void initClient(Context context) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).retryOnConnectionFailure(true);
        okHttpClientBuilder = HbmHttpsUtils.configureSafeClient(context, okHttpClientBuilder);
        // On failure the static client is left as it was, so an earlier client stays in use or it
        // remains null.
        if (okHttpClientBuilder != null) {
            client = okHttpClientBuilder.build();
        }
    }

    /**
     * With no client the request is not sent and the callback is told of the failure.
     */
    public void enqueue2(Callback callback, Request request) {
        // Read once into a local so the check and the call use the same client even if another
        // instance replaces the field meanwhile.
        OkHttpClient okHttpClient = client;
        if (okHttpClient != null) {
            okHttpClient.newCall(request).enqueue(callback);
        } else if (callback != null) {
            callback.onFailure(null, new IOException("HTTP client is not initialized"));
        }
    }
}
