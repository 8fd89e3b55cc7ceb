package com.huawei.openalliance.ad.ppskit.inter.listeners;

/**
 * Told what an interstitial ad does on screen: clicks, close, handled actions and video playback.
 */
public interface InterstitialAdListener {
    void onAdClicked();

    void onAdClosed();

    void onActionHandled();

    void onPlayStart();

    void onPlayStop();

    void onPlayProgress(int currentTime, int totalTime);
}
