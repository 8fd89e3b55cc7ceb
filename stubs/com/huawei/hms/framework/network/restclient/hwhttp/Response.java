// Stand-in for the mobile-services SDK's HTTP response.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;

public class Response {
    private final int code;
    private final String message;
    private final Headers headers;
    private final ResponseBody body;

    Response(Builder b) {
        this.code = b.code;
        this.message = b.message;
        this.headers = b.headers == null ? new Headers.Builder().build() : b.headers;
        this.body = b.body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Headers getHeaders() {
        return headers;
    }

    public ResponseBody getBody() {
        return body;
    }

    public static class Builder {
        int code;
        String message;
        Headers headers;
        ResponseBody body;

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
