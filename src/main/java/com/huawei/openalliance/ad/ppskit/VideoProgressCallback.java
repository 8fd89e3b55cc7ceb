package com.huawei.openalliance.ad.ppskit;

/**
 * Told how a video's playback goes: its state (a positive code is its total duration in ms) and
 * its progress.
 */
public interface VideoProgressCallback {
    void onStateChanged(int statusCode);

    void onProgressChanged(int progress);
}
