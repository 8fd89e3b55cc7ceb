/*
 * Stand-in for the ad SDK's interstitial ad listener (kept and handed around by the callers; no
 * interstitial ad is served, so none of its events is raised).
 */
package com.huawei.openalliance.ad.inter.listeners;

public interface InterstitialAdListener {
}
