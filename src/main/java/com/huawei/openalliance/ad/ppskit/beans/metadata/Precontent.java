package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

/**
 * A content the ad server sends ahead of the request that shows it (a preloaded content): the
 * slot it belongs to, its id and its metadata (kept as JSON).
 */
@DataKeep
public class Precontent {
    private String slotid;

    private String contentid;

    private String metaData;

    private int priority;

    public String getSlotId() {
        return slotid;
    }

    public String getContentId() {
        return contentid;
    }

    public String getMetaDataJson() {
        return metaData;
    }

    public int getPriority() {
        return priority;
    }
}
