package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 插屏广告状态常量
 */
public class InterstitialStatusConstants {

    /**
     * 插屏广告状态变化全局广播
     */
    public static final String ACTION_STATUS_CHANGED =
            "com.huawei.hms.pps.action.PPS_INTERSTITIAL_STATUS_CHANGED";

    /**
     * 插屏广告扩展数据串
     */
    public static final String EXTRA_DATA_KEY = "interstitial_ad_extra";

    /**
     * 插屏错误码
     */
    public static final String EXTRA_ERROR_KEY = "interstitial_ad_error";

    /**
     * 插屏广告状态
     */
    public static final String EXTRA_STATUS_KEY = "interstitial_ad_status";

}
