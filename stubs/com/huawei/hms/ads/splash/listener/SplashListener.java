/*
 * Stand-in for the ad SDK's splash ad display listener (kept by the callers; no splash ad is
 * shown, so none of its events is raised).
 */
package com.huawei.hms.ads.splash.listener;

public interface SplashListener {
}
