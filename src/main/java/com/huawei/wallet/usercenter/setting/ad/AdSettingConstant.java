package com.huawei.wallet.usercenter.setting.ad;

/**
 * 广告个性化设置常量区
 */
public class AdSettingConstant {
    /**
     * SP下用户个性推荐*列表
     */
    public static final String userAdSwitchList = "user_ad_switch_list";

    /**
     * 个性化推荐广告开关状态的key值
     */
    public static final String personalAdKey = "switch_personal_ad_key";

    /**
     * 华为推荐广告开关状态的key值
     */
    public static final String hwAdKey = "switch_hw_ad_key";

    /**
     * 第三方广告开关状态的key值
     */
    public static final String thirdAdKey = "switch_3th_ad_key";

    /**
     * 个性化推荐广告开关BI-KEY 值
     */
    public static final String personalAdEventId = "switch_personal_ad_eventid";

    /**
     * 华为服务推荐广告开关BI-KEY 值
     */
    public static final String hwAdEventId = "switch_hw_ad_eventid";

    /**
     * 第三方推荐广告开关BI-KEY 值
     */
    public static final String thirdAdEventId = "switch_3th_ad_eventid";

    /**
     * 广告个性化设置开关BI-KEY 值
     */
    public static final String selectInAddedServiceSwitch = "select_in_added_service_switch";

    /**
     * 点击root按钮
     */
    public static final String clickRootBtnKey = "click_root_btn_key";

}
