package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.download.DownloadTask;

/**
 * A download task whose events are reported: listeners find it by its key, and it keeps the time
 * it completed.
 */
public class ReportableDownloadTask extends DownloadTask {
    private String key;

    private long completeTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }
}
