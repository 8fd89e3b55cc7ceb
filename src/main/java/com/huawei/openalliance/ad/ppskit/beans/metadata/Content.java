package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;

/**
 * One ad content as the ad server sends it: its ids, its metadata (kept as JSON), its priority
 * and the response-wide information applied to it.
 */
@DataKeep
public class Content {
    private String contentid;

    private String sourceId;

    private String metaData;

    private String ctrSwitch;

    private int priority;

    private String commonInfo;

    private int adType;

    public String getContentId() {
        return contentid;
    }

    public String getSourceId() {
        return sourceId;
    }

    /** The metadata parsed from its JSON; null when there is none. */
    public MetaData getMetaData() {
        return metaData == null ? null : JsonUtils.fromJson(metaData, MetaData.class);
    }

    public String getMetaDataJson() {
        return metaData;
    }

    public void setMetaDataJson(String metaData) {
        this.metaData = metaData;
    }

    public String getCtrSwitch() {
        return ctrSwitch;
    }

    public int getPriority() {
        return priority;
    }

    public String getCommonInfo() {
        return commonInfo;
    }

    public int getAdType() {
        return adType;
    }

    /** Takes the response's common information and the ad type the content is shown as. */
    public void applyCommonInfo(String commonInfo, int adType) {
        this.commonInfo = commonInfo;
        this.adType = adType;
    }
}
