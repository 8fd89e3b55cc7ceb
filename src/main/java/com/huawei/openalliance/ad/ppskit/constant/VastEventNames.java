package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 定义与视频广告（VAST）XML相关事件名称的常量接口。
 */
public interface VastEventNames {

    /**
     * startEvent事件名称
     */
    String startEvent = "start";

    /**
     * firstQuartileEvent事件名称
     */
    String firstQuartileEvent = "firstQuartile";

    /**
     * midpointEvent事件名称
     */
    String midpointEvent = "midpoint";

    /**
     * thirdQuartileEvent事件名称
     */
    String thirdQuartileEvent = "thirdQuartile";

    /**
     * completeEvent事件名称
     */
    String completeEvent = "complete";

    /**
     * muteEvent事件名称
     */
    String muteEvent = "mute";

    /**
     * unmuteEvent事件名称
     */
    String unmuteEvent = "unmute";

    /**
     * skipEvent事件名称
     */
    String skipEvent = "skip";
}
