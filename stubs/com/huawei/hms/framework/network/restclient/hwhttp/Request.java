// Stand-in for the mobile-services SDK's HTTP request.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;

public class Request {
    private final String method;
    private final HttpUrl url;
    private final Headers headers;
    private final RequestBody body;
    private final ClientConfiguration config;
    private final RequestFinishedInfo finishedInfo;

    Request(Builder b) {
        this.method = b.method;
        this.url = new HttpUrl(b.url);
        this.headers = b.headers.build();
        this.body = b.body;
        this.config = b.config;
        this.finishedInfo = new RequestFinishedInfo(b.url);
    }

    public String getMethod() {
        return method;
    }

    public HttpUrl getUrl() {
        return url;
    }

    public Headers getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public RequestFinishedInfo getRequestFinishedInfo() {
        return finishedInfo;
    }

    ClientConfiguration getConfig() {
        return config;
    }

    public Builder newBuilder() {
        Builder b = new Builder().method(method).url(url.getUrl()).requestBody(body).config(config);
        b.headers = headers.newBuilder();
        return b;
    }

    public static class Builder {
        String method = "GET";
        String url;
        Headers.Builder headers = new Headers.Builder();
        RequestBody body;
        ClientConfiguration config;

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public Builder requestBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder config(ClientConfiguration config) {
            this.config = config;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalArgumentException("url == null");
            }
            return new Request(this);
        }
    }
}
