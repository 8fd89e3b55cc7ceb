/*
 * Stand-in for the ad SDK's app status of an ad's app.
 */
package com.huawei.openalliance.ad.download.app;

public enum AppStatus {
    DOWNLOAD
}
