package com.huawei.openalliance.ad.inter.data;

import com.huawei.hms.ads.AdvertiserInfo;
import com.huawei.openalliance.ad.beans.metadata.MetaData;
import com.huawei.openalliance.ad.beans.metadata.VideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The content of one served ad, as the ad service sends it: ids, material, app, reward and
 * display rules. Filled from the service's data; the event time is set when an event is reported.
 */
public class AdContentData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contentId;

    private String slotId;

    private String showId;

    private String customData;

    private String listenerId;

    private int apiVer;

    private int creativeType;

    private String adSign;

    private MetaData metaData;

    private AppInfo appInfo;

    private List<String> adCloseKeyWords;

    private List<FeedbackInfo> feedbackInfoList;

    private long minEffectiveShowTime;

    private int minEffectiveShowRatio;

    /** End of the content's validity in milliseconds; 0 for none. */
    private long endTime;

    private String rewardType;

    private int rewardAmount;

    private String eventTime;

    private transient List<AdvertiserInfo> advertiserInfoList;

    public String getContentId() {
        return contentId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getShowId() {
        return showId;
    }

    public String getCustomData() {
        return customData;
    }

    public String getListenerId() {
        return listenerId;
    }

    public int getApiVer() {
        return apiVer;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public String getAdSign() {
        return adSign;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public VideoInfo getVideoInfo() {
        return metaData == null ? null : metaData.getVideoInfo();
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public List<String> getAdCloseKeyWords() {
        return adCloseKeyWords;
    }

    public List<FeedbackInfo> getFeedbackInfoList() {
        return feedbackInfoList;
    }

    public long getMinEffectiveShowTime() {
        return minEffectiveShowTime;
    }

    public int getMinEffectiveShowRatio() {
        return minEffectiveShowRatio;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getRewardType() {
        return rewardType;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public List<AdvertiserInfo> getAdvertiserInfoList() {
        return advertiserInfoList;
    }
}
