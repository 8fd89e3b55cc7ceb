// Stand-in for com.torderix.sdk.qrcode.net.RequestConfig (the partner's ride-code SDK): the
// ride-code server's address. The server is not rebuilt, so the version and domain settings go
// nowhere.
package com.torderix.sdk.qrcode.net;

public class RequestConfig {
    private final String baseUrl;

    RequestConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setDomain(String domain) {
    }

    public void setPort(int port) {
    }

    public static class RequestConfigBuilder {
        private String baseUrl;

        public RequestConfigBuilder setVersion(String version) {
            return this;
        }

        public RequestConfigBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public RequestConfigBuilder setDebug(boolean debug) {
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(baseUrl);
        }
    }
}
