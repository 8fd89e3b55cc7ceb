package com.huawei.petalpayomnisdk;

/**
 * Time of the last pay request, so that requests following each other too closely are refused.
 */
public final class RequestTimeRecorder {
    public static volatile long lastRequestTime;

    private RequestTimeRecorder() {
    }
}
