// Stand-in for the mobile-services SDK's per-request client settings (timeouts, retries).
package com.huawei.hms.framework.network.restclient.hwhttp;

public class ClientConfiguration {
    final int connectTimeout;
    final int readTimeout;
    final int retryTimeOnConnectionFailure;

    ClientConfiguration(Builder b) {
        this.connectTimeout = b.connectTimeout;
        this.readTimeout = b.readTimeout;
        this.retryTimeOnConnectionFailure = b.retry;
    }

    public static class Builder {
        int connectTimeout = -1;
        int readTimeout = -1;
        int retry = -1;

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            this.retry = times;
            return this;
        }

        public ClientConfiguration build() {
            return new ClientConfiguration(this);
        }
    }
}
