/*
 * Stand-in for the ad SDK's splash ad load listener. No splash ad is served, so only the failure
 * is reported.
 */
package com.huawei.hms.ads.splash.listener;

public interface SplashLoadListener {
    void onAdFailedToLoad(int errorCode);
}
