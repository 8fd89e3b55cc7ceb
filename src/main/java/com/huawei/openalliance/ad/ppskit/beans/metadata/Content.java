package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.inter.data.RewardItem;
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

    private Integer apiVer;

    private long starttime;

    private long endtime;

    private int creativetype;

    private String paramfromserver;

    private RewardItem rewardItem;

    private Integer eventType;

    private String vastVersion;

    public Content() {
    }

    /** The content a preloaded content stands for. */
    public Content(Precontent precontent) {
        this.contentid = precontent.getContentId();
        this.metaData = precontent.getMetaDataJson();
        this.priority = precontent.getPriority();
    }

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

    /** The ad API version the content is served under; null when the server names none. */
    public Integer getApiVer() {
        return apiVer;
    }

    /** When the content may first be shown (ms); 0 when not limited. */
    public long getStartTime() {
        return starttime;
    }

    /** When the content may last be shown (ms); 0 when not limited. */
    public long getEndTime() {
        return endtime;
    }

    /** The content's creative type; 0 when the server names none (such a content is not shown). */
    public int getCreativeType() {
        return creativetype;
    }

    /** The server's parameters for the content (JSON of a ParamFromServer). */
    public String getParamFromServer() {
        return paramfromserver;
    }

    /** What a reward ad grants once watched; null for other contents. */
    public RewardItem getRewardItem() {
        return rewardItem;
    }

    /** The event code the content's video download reports with; null when none is given. */
    public Integer getEventType() {
        return eventType;
    }

    /** The VAST version the metadata's VAST text is written in; null for the default. */
    public String getVastVersion() {
        return vastVersion;
    }
}
