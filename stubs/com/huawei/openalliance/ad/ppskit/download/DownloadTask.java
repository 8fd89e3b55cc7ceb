/*
 * Stand-in for the ad SDK's download task.
 */
package com.huawei.openalliance.ad.ppskit.download;

public class DownloadTask {
}
