/*
 * Stand-in for the ad SDK's linked splash ad settings.
 */
package com.huawei.openalliance.ad.ppskit.linked.sync;

public class LinkedAdConfig {
    private Integer linkedVideoMode;
    private String showId;
    private Integer videoProgress;
    private Integer returnAdDirect;
    private Integer muteState;

    public Integer getLinkedVideoMode() {
        return linkedVideoMode;
    }

    public String getShowId() {
        return showId;
    }

    public Integer getVideoProgress() {
        return videoProgress;
    }

    public Integer getReturnAdDirect() {
        return returnAdDirect;
    }

    public Integer getMuteState() {
        return muteState;
    }
}
