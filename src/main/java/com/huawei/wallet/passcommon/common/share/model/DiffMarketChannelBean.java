/*
 * Holds nine String properties describing a market channel, each with a plain getter and setter
 * and no validation or logic. Nothing is parcelled or derived, so every property reads null until
 * its setter is called, and an instance carries exactly what the caller put into it.
 */
package com.huawei.wallet.passcommon.common.share.model;

public class DiffMarketChannelBean {
    /**
     * Every field is a String, including channelStatus and channelType, so callers compare them as
     * text rather than as numbers or enums.
     */
    private String channelId;
    private String channelName;
    private String channelType;
    private String channelCode;
    private String channelTag;
    private String channelLink;
    private String channelStatus;
    private String channelSource;
    private String channelExtra;
 
    public String getChannelName() {
        return channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelSource() {
        return channelSource;
    }

    public String getChannelLink() {
        return channelLink;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelExtra() {
        return channelExtra;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public String getChannelTag() {
        return channelTag;
    }

    /**
     * Setters accept null and overwrite the previous value without checks.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }

    public void setChannelLink(String channelLink) {
        this.channelLink = channelLink;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelExtra(String channelExtra) {
        this.channelExtra = channelExtra;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }
}
