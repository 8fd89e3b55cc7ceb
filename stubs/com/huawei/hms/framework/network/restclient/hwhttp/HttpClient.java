// Stand-in for the mobile-services SDK's HTTP client: hands every request on to OkHttp 3.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;
import com.huawei.hms.framework.network.restclient.hwhttp.okhttp.OkHttpClientGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HttpClient {
    final List<Interceptor> interceptors;
    final int retryTimes;
    private final int connectTimeout;
    private final OkHttpClient okHttpClient;

    HttpClient(Builder b) {
        List<Interceptor> all = new ArrayList<>(b.interceptors);
        all.addAll(b.networkInterceptors);
        this.interceptors = Collections.unmodifiableList(all);
        this.retryTimes = b.retryTimes;
        this.connectTimeout = b.connectTimeout;
        OkHttpClient.Builder ok = OkHttpClientGlobal.getInstance().newBuilder()
                .connectTimeout(b.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(b.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(b.writeTimeout, TimeUnit.MILLISECONDS)
                .callTimeout(b.callTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);
        if (b.sslSocketFactory != null && b.trustManager != null) {
            ok.sslSocketFactory(b.sslSocketFactory, b.trustManager);
        }
        if (b.hostnameVerifier != null) {
            ok.hostnameVerifier(b.hostnameVerifier);
        }
        this.okHttpClient = ok.build();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Submit newSubmit(Request request) {
        return new Submit(this, request);
    }

    OkHttpClient okHttpFor(ClientConfiguration config) {
        if (config == null || (config.connectTimeout < 0 && config.readTimeout < 0)) {
            return okHttpClient;
        }
        OkHttpClient.Builder b = okHttpClient.newBuilder();
        if (config.connectTimeout >= 0) {
            b.connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (config.readTimeout >= 0) {
            b.readTimeout(config.readTimeout, TimeUnit.MILLISECONDS);
        }
        return b.build();
    }

    static okhttp3.Request toOkHttp(Request req) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(req.getUrl().getUrl());
        Headers headers = req.getHeaders();
        for (int i = 0; i < headers.size(); i++) {
            b.addHeader(headers.name(i), headers.value(i));
        }
        String method = req.getMethod().toUpperCase(java.util.Locale.ROOT);
        okhttp3.RequestBody body = null;
        RequestBody rb = req.getBody();
        boolean noBody = "GET".equals(method) || "HEAD".equals(method);
        if (!noBody && (rb != null || "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method))) {
            String type = headers.get("Content-Type") != null ? headers.get("Content-Type")
                    : rb != null ? rb.contentType() : null;
            body = okhttp3.RequestBody.create(type == null ? null : MediaType.parse(type),
                    rb == null ? new byte[0] : rb.body());
        }
        return b.method(method, body).build();
    }

    static Response fromOkHttp(okhttp3.Response ok) throws IOException {
        try (okhttp3.Response r = ok) {
            Headers.Builder headers = new Headers.Builder();
            for (int i = 0; i < r.headers().size(); i++) {
                headers.add(r.headers().name(i), r.headers().value(i));
            }
            byte[] bytes = r.body() == null ? new byte[0] : r.body().bytes();
            MediaType type = r.body() == null ? null : r.body().contentType();
            ResponseBody.Builder body = new ResponseBody.Builder()
                    .inputStream(new java.io.ByteArrayInputStream(bytes))
                    .contentLength(bytes.length)
                    .contentType(type == null ? null : type.toString());
            if (type != null && type.charset() != null) {
                body.charSet(type.charset());
            }
            return new Response.Builder().code(r.code()).message(r.message()).headers(headers.build())
                    .body(body.build()).build();
        }
    }

    public static class Builder {
        final List<Interceptor> interceptors = new ArrayList<>();
        final List<Interceptor> networkInterceptors = new ArrayList<>();
        int retryTimes = 1;
        int connectTimeout = 10000;
        int readTimeout = 10000;
        int writeTimeout = 10000;
        int callTimeout;
        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;
        HostnameVerifier hostnameVerifier;

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            this.retryTimes = times;
            return this;
        }

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public Builder writeTimeout(int millis) {
            this.writeTimeout = millis;
            return this;
        }

        public Builder callTimeout(int millis) {
            this.callTimeout = millis;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory;
            this.trustManager = trustManager;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
