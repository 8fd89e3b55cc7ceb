/*
 * Stand-in for the ad SDK's local app download task.
 */
package com.huawei.openalliance.ad.ppskit.download.local;

public class AppLocalDownloadTask {
    private int status;

    public int getStatus() {
        return status;
    }
}
