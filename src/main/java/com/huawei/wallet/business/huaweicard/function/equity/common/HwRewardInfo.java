/*
 * Carries one reward entry with plain getters and setters and no validation. Strings start null
 * and the numeric fields start at 0 until set. So an unset status, channelStatus or rewardId reads
 * as 0, not as missing.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 华为云的权益实体类
 */
@KeepNotProguard
public class HwRewardInfo {
    private String name;

    private String summary;

    private int status;

    private String iconUrl;

    private String description;

    /**
     * Kept as a long, matching the long rewardId in RewardInfo, so no narrowing is needed between
     * them.
     */
    private long rewardId;

    private String redirectInfo;

    /**
     * This int is separate from status; the two are set independently and nothing keeps them in
     * step.
     */
    private int channelStatus;

    /**
     * Held as an unparsed string; any structure inside it is left to the caller.
     */
    private String extParams;

    public int getChannelStatus() {
        return channelStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getRedirectInfo() {
        return redirectInfo;
    }

    public long getRewardId() {
        return rewardId;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public void setChannelStatus(int channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedirectInfo(String redirectInfo) {
        this.redirectInfo = redirectInfo;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
