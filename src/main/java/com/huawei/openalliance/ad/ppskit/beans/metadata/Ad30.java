package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.util.List;

/**
 * The ad server's answer for one slot: its result code, the contents it holds, and the tags the
 * contents are cached and backed up under.
 */
@DataKeep
public class Ad30 {
    private String slotid;

    private int retcode30 = -1;

    private List<Content> content;

    private String backupTag;

    private String cacheKey;

    public String getSlotId() {
        return slotid;
    }

    public int getRetCode() {
        return retcode30;
    }

    public List<Content> getContents() {
        return content;
    }

    public String getBackupTag() {
        return backupTag;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
