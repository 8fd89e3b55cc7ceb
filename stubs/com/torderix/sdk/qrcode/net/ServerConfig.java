// Stand-in for com.torderix.sdk.qrcode.net.ServerConfig (the partner's ride-code SDK): the
// configured ride-code server.
package com.torderix.sdk.qrcode.net;

public final class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();
    private RequestConfig config;

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public static void init(RequestConfig requestConfig) {
        INSTANCE.config = requestConfig;
    }

    public String getServerUrl() {
        return config == null ? null : config.getBaseUrl();
    }
}
