package com.huawei.openalliance.ad.ppskit.constant;

/**
 * OAID相关操作动作(Action)名称常量接口
 */
public interface OaidActionNames {

    /**
     * 打开OAID设置页面
     */
    String OPEN_OAID_SETTINGS = "openOaidSettings";

    /**
     * 重置OAID
     */
    String RESET_OAID = "resetOaid";

    /**
     * 点击HMS下一步按钮
     */
    String CLICK_HMS_NEXT = "clickHmsNext";

    /**
     * 位置开关开启
     */
    String LOCATION_SWITCH_ON = "locationSwitchOn";

    /**
     * 位置开关关闭
     */
    String LOCATION_SWITCH_OFF = "locationSwitchOff";

    /**
     * 限制个性化广告开启
     */
    String LIMIT_PERSONALIZED_AD_ON = "limitPersonalizedAdOn";

    /**
     * 限制个性化广告关闭
     */
    String LIMIT_PERSONALIZED_AD_OFF = "limitPersonalizedAdOff";

    /**
     * 主应用追踪开启
     */
    String MAIN_APP_TRACK_ON = "mainAppTrackOn";

    /**
     * 主应用追踪关闭
     */
    String MAIN_APP_TRACK_OFF = "mainAppTrackOff";

    /**
     * 子应用追踪开启
     */
    String SUB_APP_TRACK_ON = "subAppTrackOn";

    /**
     * 子应用追踪关闭
     */
    String SUB_APP_TRACK_OFF = "subAppTrackOff";

}
