/*
 * Wraps ad content for a rewarded video ad and tracks two flags, whether it was shown and whether
 * the reward was granted, which callers set through setters. The reward item comes from the
 * content's reward type and amount at construction, or from setRewardItem later.
 */
package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.beans.metadata.MetaData;

/**
 * 激励视频广告内容
 */
public class AwardAd extends AdBase implements IAwardAd {

    private static final String TAG = "AwardAd";

    private static final long SERIAL_VERSION_ID = 30424300L;

    private com.huawei.openalliance.ad.beans.metadata.VideoInfo videoInfo;

    private boolean awarded;

    private RewardItem rewardItem;

    private com.huawei.openalliance.ad.beans.metadata.VideoInfo getVideoInfo() {
        if (videoInfo == null) {
            MetaData metaData = getMetaData();
            if (metaData != null) {
                videoInfo = metaData.getVideoInfo();
            }
        }
        return videoInfo;
    }

    public void setRewardItem(RewardItem rewardItem) {
        this.rewardItem = rewardItem;
    }

    public AwardAd(AdContentData adContentData) {
        super(adContentData);
        // A reward item is built only when the content has a non-null reward type and a non-zero
        // amount; otherwise getRewardItem returns null until setRewardItem runs. The content must
        // not be null, because it is dereferenced here.
        if (adContentData.getRewardType() != null && adContentData.getRewardAmount() != 0) {
            rewardItem = new RewardItem(adContentData.getRewardType(), adContentData.getRewardAmount());
        }
    }

    /**
     * 广告是否显示
     */
    private boolean shown = false;

    public boolean getAwarded() {
        return awarded;
    }

    public void setAwarded(boolean awarded) {
        this.awarded = awarded;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public RewardItem getRewardItem() {
        return rewardItem;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isValid() {
        // The video info field is overwritten from the content on each call when content is
        // present. The ad is invalid only when no video info results and isContentAvailable also
        // reports false.
        AdContentData data = adContentData;
        if (data != null) {
            videoInfo = data.getVideoInfo();
        }
        if (videoInfo == null && !isContentAvailable()) {
            return false;
        }
        return true;
    }
}
