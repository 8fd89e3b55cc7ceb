package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 定义与视频广告（VAST）XML相关元素名称的常量接口。
 */
public interface VastElementNames {

    /**
     * ClickTracking元素名称
     */
    String clickTrackingElem = "ClickTracking";

    /**
     * NonLinearClickThrough元素名称
     */
    String nonLinearClickThroughElem = "NonLinearClickThrough";

    /**
     * NonLinearClickTracking元素名称
     */
    String nonLinearClickTrackingElem = "NonLinearClickTracking";

    /**
     * IconClicks元素名称
     */
    String iconClicksElem = "IconClicks";

    /**
     * IconClickThrough元素名称
     */
    String iconClickThroughElem = "IconClickThrough";

    /**
     * IconClickTracking元素名称
     */
    String iconClickTrackingElem = "IconClickTracking";

    /**
     * IconViewTracking元素名称
     */
    String iconViewTrackingElem = "IconViewTracking";

    /**
     * 空值元素名称
     */
    String nullValue = null;

    /**
     * VAST元素名称
     */
    String vastElem = "VAST";

    /**
     * Ad元素名称
     */
    String adElem = "Ad";

    /**
     * InLine元素名称
     */
    String inLineElem = "InLine";

    /**
     * Wrapper元素名称
     */
    String wrapperElem = "Wrapper";

    /**
     * AdSystem元素名称
     */
    String adSystemElem = "AdSystem";

    /**
     * AdTitle元素名称
     */
    String adTitleElem = "AdTitle";

    /**
     * Advertiser元素名称
     */
    String advertiserElem = "Advertiser";

    /**
     * Description元素名称
     */
    String descriptionElem = "Description";

    /**
     * Impression元素名称
     */
    String impressionElem = "Impression";

    /**
     * Creatives元素名称
     */
    String creativesElem = "Creatives";

    /**
     * Creative元素名称
     */
    String creativeElem = "Creative";

    /**
     * Linear元素名称
     */
    String linearElem = "Linear";

    /**
     * Duration元素名称
     */
    String durationElem = "Duration";

    /**
     * MediaFiles元素名称
     */
    String mediaFilesElem = "MediaFiles";

    /**
     * MediaFile元素名称
     */
    String mediaFileElem = "MediaFile";

    /**
     * TrackingEvents元素名称
     */
    String trackingEventsElem = "TrackingEvents";

    /**
     * Tracking元素名称
     */
    String trackingElem = "Tracking";

    /**
     * NonLinearAds元素名称
     */
    String nonLinearAdsElem = "NonLinearAds";

    /**
     * NonLinear元素名称
     */
    String nonLinearElem = "NonLinear";

    /**
     * IFrameResource元素名称
     */
    String iFrameResourceElem = "IFrameResource";

    /**
     * StaticResource元素名称
     */
    String staticResourceElem = "StaticResource";

    /**
     * HTMLResource元素名称
     */
    String htmlResourceElem = "HTMLResource";

    /**
     * Icon元素名称
     */
    String iconElem = "Icon";

    /**
     * Icons元素名称
     */
    String iconsElem = "Icons";

    /**
     * VideoClicks元素名称
     */
    String videoClicksElem = "VideoClicks";

    /**
     * ClickThrough元素名称
     */
    String clickThroughElem = "ClickThrough";
}
