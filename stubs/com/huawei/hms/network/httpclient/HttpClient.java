// Stand-in for the mobile-services SDK's network kit HTTP client: a framework HttpClient (OkHttp
// underneath) with the same settings.
package com.huawei.hms.network.httpclient;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    private final com.huawei.hms.framework.network.restclient.hwhttp.HttpClient client;

    HttpClient(com.huawei.hms.framework.network.restclient.hwhttp.HttpClient client) {
        this.client = client;
    }

    /** The framework client that sends this client's requests. */
    public com.huawei.hms.framework.network.restclient.hwhttp.HttpClient getClient() {
        return client;
    }

    public static class Builder {
        private final com.huawei.hms.framework.network.restclient.hwhttp.HttpClient.Builder builder =
                new com.huawei.hms.framework.network.restclient.hwhttp.HttpClient.Builder();

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            builder.sslSocketFactory(factory, trustManager);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        public Builder connectTimeout(int millis) {
            builder.connectTimeout(millis);
            return this;
        }

        public Builder readTimeout(int millis) {
            builder.readTimeout(millis);
            return this;
        }

        public Builder callTimeout(int millis) {
            builder.callTimeout(millis);
            return this;
        }

        public HttpClient build() {
            return new HttpClient(builder.build());
        }
    }
}
