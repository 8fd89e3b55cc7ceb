package com.huawei.petalpayomni;

/**
 * The omni checkout server's addresses. The base URL is empty until the host sets it; the
 * repository then answers every request with a parameter error.
 */
public final class ServerConfig {
    public final ServerUrls serverUrls = new ServerUrls();

    private ServerConfig() {
    }

    /** The single configuration of the process. */
    public static final class instanceHolder {
        public static final ServerConfig instance = new ServerConfig();

        private instanceHolder() {
        }
    }

    /** Addresses of the checkout server. */
    public static final class ServerUrls {
        public volatile String baseUrl;
    }
}
