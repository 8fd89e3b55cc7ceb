package com.huawei.openalliance.ad.ppskit.inter.listeners;

/**
 * Told of a landing page's events: progress, open, load finished and close.
 */
public interface WebEventListener {
    void onProgress(int progress);

    void onWebLoadFinish();

    void onWebOpen();

    void onWebClose(int closeType, long layoutTime);
}
