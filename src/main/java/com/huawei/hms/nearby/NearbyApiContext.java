package com.huawei.hms.nearby;

/**
 * Process-wide settings of the nearby kit set by the app, such as its API key.
 */
public final class NearbyApiContext {
    private static final NearbyApiContext INSTANCE = new NearbyApiContext();

    private volatile String apiKey;

    private NearbyApiContext() {
    }

    public static NearbyApiContext getInstance() {
        return INSTANCE;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
