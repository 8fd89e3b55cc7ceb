package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 定义与视频广告（VAST）XML相关属性名称的常量接口。
 */
public interface VastAttributeNames {

    /**
     * resumeEvent属性名称
     */
    String resumeEvent = "resume";

    /**
     * skipEvent属性名称
     */
    String skipEvent = "skip";

    /**
     * impressionEvent属性名称
     */
    String impressionEvent = "impression";

    /**
     * closeLinearEvent属性名称
     */
    String closeLinearEvent = "closeLinear";

    /**
     * closeEvent属性名称
     */
    String closeEvent = "close";

    /**
     * ClickTracking点击跟踪事件
     */
    String clickTrackingEvent = "ClickTracking";

    /**
     * IconClickTracking点击跟踪事件
     */
    String iconClickTrackingEvent = "IconClickTracking";

    /**
     * NonLinearClickTracking点击跟踪事件
     */
    String nonLinearClickTrackingEvent = "NonLinearClickTracking";

    /**
     * Version属性名称
     */
    String versionAttr = "version";

    /**
     * Sequence属性名称
     */
    String sequenceAttr = "sequence";

    /**
     * ID属性名称
     */
    String idAttr = "id";

    /**
     * AdID属性名称
     */
    String adIdAttr = "AdID";

    /**
     * Codec属性名称
     */
    String codecAttr = "codec";

    /**
     * Delivery属性名称
     */
    String deliveryAttr = "delivery";

    /**
     * Height属性名称
     */
    String heightAttr = "height";

    /**
     * Width属性名称
     */
    String widthAttr = "width";

    /**
     * Type属性名称
     */
    String typeAttr = "type";

    /**
     * Event属性名称
     */
    String eventAttr = "event";

    /**
     * CreativeType属性名称
     */
    String creativeTypeAttr = "creativeType";

    /**
     * Program属性名称
     */
    String programAttr = "program";

    /**
     * XPosition属性名称
     */
    String xPositionAttr = "xPosition";

    /**
     * YPosition属性名称
     */
    String yPositionAttr = "yPosition";

    /**
     * Duration属性名称
     */
    String durationAttr = "duration";

    /**
     * Progress属性名称
     */
    String progressAttr = "progress";

    /**
     * Error属性名称
     */
    String errorAttr = "error";

    /**
     * CreativeView事件
     */
    String creativeViewEvent = "creativeView";

    /**
     * Start事件
     */
    String startEvent = "start";

    /**
     * FirstQuartile事件
     */
    String firstQuartileEvent = "firstQuartile";

    /**
     * MidPoint事件
     */
    String midpointEvent = "midpoint";

    /**
     * ThirdQuartile事件
     */
    String thirdQuartileEvent = "thirdQuartile";

    /**
     * Complete事件
     */
    String completeEvent = "complete";

    /**
     * Mute事件
     */
    String muteEvent = "mute";

    /**
     * Unmute事件
     */
    String unmuteEvent = "unmute";

    /**
     * Pause事件
     */
    String pauseEvent = "pause";

}
