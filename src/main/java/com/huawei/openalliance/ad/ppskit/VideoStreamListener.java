package com.huawei.openalliance.ad.ppskit;

/**
 * Told when streaming an ad video fails.
 */
public interface VideoStreamListener {
    void onError(int code);
}
