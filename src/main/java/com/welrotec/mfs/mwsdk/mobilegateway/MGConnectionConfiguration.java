package com.welrotec.mfs.mwsdk.mobilegateway;

/** How the gateway is reached: its URL, timeouts (ms) and retries. */
public class MGConnectionConfiguration {
    private String url;
    private int connectionTimeout;
    private int readTimeout;
    private int retryCount;
    private int retryInterval;

    protected MGConnectionConfiguration() {
    }

    MGConnectionConfiguration(Builder builder) {
        this.url = builder.url;
        this.connectionTimeout = builder.connectionTimeout;
        this.readTimeout = builder.readTimeout;
        this.retryCount = builder.retryCount;
        this.retryInterval = builder.retryInterval;
    }

    public String getUrl() {
        return url;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public static final class Builder {
        private String url;
        private int connectionTimeout;
        private int readTimeout;
        private int retryCount;
        private int retryInterval;

        public Builder setConnectionParameters(String url, int connectionTimeout, int readTimeout) {
            this.url = url;
            this.connectionTimeout = connectionTimeout;
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setRetryParameters(int retryCount, int retryInterval) {
            this.retryCount = retryCount;
            this.retryInterval = retryInterval;
            return this;
        }

        public MGConnectionConfiguration build() {
            return new MGConnectionConfiguration(this);
        }
    }
}
