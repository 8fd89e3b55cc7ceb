/*
 * Collects HTTP header pairs in a builder that starts pre-filled with RestHeaderProvider's
 * defaults. build() hands the builder's own map to the result rather than a copy, so later
 * addHeader calls on the same builder also show in headers already built.
 */
package com.huawei.hms.mlsdk.internal.client.rest;

import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {
    private Map<String, String> headers = null;

    private RequestHeaders(RequestHeadersBuilder builder) {
        this.headers = RequestHeadersBuilder.extractHeaders(builder);
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public static class RequestHeadersBuilder {
        private Map<String, String> headers = new HashMap();

        private RestHeaderProvider provider = null;

        public static Map extractHeaders(RequestHeadersBuilder builder) {
            return builder.headers;
        }

        public RequestHeadersBuilder addHeader(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public RequestHeaders build() {
            return new RequestHeaders(this);
        }

        /**
         * The headers field is initialised before this body runs, which buildHeaders relies on
         * when it calls addHeader. A later addHeader with the same key overwrites the default
         * value.
         */
        public RequestHeadersBuilder() {
            this.provider = new RestHeaderProvider(MLApplication.getInstance());
            this.headers = this.provider.buildHeaders(this);
        }
    }
}
