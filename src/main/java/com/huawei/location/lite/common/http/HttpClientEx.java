/*
 * Wraps an HttpClientReal built from a HttpClientBuilder and a Context, and initializes it once
 * when constructed. Each request then gets its own SubmitEx, and all of them share that one
 * client. Constructors without a Context use ContextUtil.getContext().
 */
package com.huawei.location.lite.common.http;

import android.content.Context;

import com.huawei.location.lite.common.android.context.ContextUtil;
import com.huawei.location.lite.common.http.adapter.HttpClientBuilder;
import com.huawei.location.lite.common.http.adapter.IHttpClient;
import com.huawei.location.lite.common.http.adapter.ISubmitAdapter;
import com.huawei.location.lite.common.http.request.BaseRequest;

/**
 * 对 HttpClientReal 的封装，按请求创建 SubmitEx。
 */
public class HttpClientEx {
    public final IHttpClient client;

    public HttpClientEx() {
        this(ContextUtil.getContext());
    }

    public HttpClientEx(Context context) {
        this(context, new HttpClientBuilder());
    }

    public HttpClientEx(Context context, HttpClientBuilder builder) {
        client = new HttpClientReal(builder, context);
        // init runs inside the constructor, so every adapter handed out later already sees an
        // initialized client.
        client.init();
    }

    public HttpClientEx(HttpClientBuilder builder) {
        this(ContextUtil.getContext(), builder);
    }

    public void release() {
        client.release();
    }

    /**
     * A new SubmitEx is made per call, but the client is shared, so release() acts on the client
     * that all earlier adapters use.
     */
    public ISubmitAdapter createSubmitAdapter(BaseRequest request) {
        return new SubmitEx(request, client);
    }
}
