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
        byte[] bytes = ˏ();
        return bytes == null ? null : new String(bytes);
    }

    public int getConnectionTimeout() {
        return ˋ();
    }

    public int getReadTimeout() {
        return ˎ();
    }

    public int getRetryCount() {
        return ˊ();
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    /** Retries; subclasses (the app's ConnectionConfig) override these five. */
    public int ˊ() {
        return retryCount;
    }

    /** Connect timeout (ms). */
    public int ˋ() {
        return connectionTimeout;
    }

    /** Read timeout (ms). */
    public int ˎ() {
        return readTimeout;
    }

    /** Write timeout (ms): the builder sets none, so writes wait as long as reads. */
    public int ᐝ() {
        return readTimeout;
    }

    /** The gateway URL as bytes. */
    public byte[] ˏ() {
        return url == null ? null : url.getBytes();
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
