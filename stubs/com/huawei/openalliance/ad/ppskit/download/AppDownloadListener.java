/*
 * Stand-in for the ad SDK's app download listener.
 */
package com.huawei.openalliance.ad.ppskit.download;

public interface AppDownloadListener {
}
