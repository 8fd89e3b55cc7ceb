package com.huawei.hvi.ability.util;

/**
 * Process-wide http protocol settings: whether requests that allow it go over HTTP/2, and the
 * largest response body accepted (a threshold of 0 or less is no limit).
 */
public final class HttpProtocolConfig {
    private static final HttpProtocolConfig INSTANCE = new HttpProtocolConfig();

    private volatile boolean useHttpV2;

    private volatile long responseBodySizeThreshold;

    private HttpProtocolConfig() {
    }

    public static HttpProtocolConfig getInstance() {
        return INSTANCE;
    }

    public boolean isUseHttpV2() {
        return useHttpV2;
    }

    public void setUseHttpV2(boolean useHttpV2) {
        this.useHttpV2 = useHttpV2;
    }

    public long getResponseBodySizeThreshold() {
        return responseBodySizeThreshold;
    }

    public void setResponseBodySizeThreshold(long responseBodySizeThreshold) {
        this.responseBodySizeThreshold = responseBodySizeThreshold;
    }

    public boolean isResponseBodySizeThresholdValid() {
        return responseBodySizeThreshold > 0;
    }
}
