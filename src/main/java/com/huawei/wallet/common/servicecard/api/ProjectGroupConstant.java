/*
 * Holds only string constants naming service card project groups and item keys, referenced through
 * the interface name. Matching uses the exact string values, so a renamed constant keeps working
 * while a changed value does not.
 */
package com.huawei.wallet.common.servicecard.api;

public interface ProjectGroupConstant {
    public static final String ACCESS_CARD_KEY = "key_accesscard";
    public static final String CAR_ROTATION_BANNER_KEY = "key_car_rotation_banner";
    public static final String COOPERATIVE_PROPERTY_KEY = "cooperative_property_key";
    public static final String DEVICE_KEY = "key_device";
    public static final String EID_LINK_APPS = "eid_link_apps";
    public static final String EID_LINK_BANNER = "eid_link_banner";
    public static final String HOUSEHOLD_KEY = "key_household";
    public static final String KEY_STORE_BANNER = "KeyStoreBanner";
    public static final String MARKETING_SERVICE_GROUP = "MarketingService";
    public static final String ONECARDPASS_ROTATION_BANNER_KEY = "key_onecardpass_rotation_banner";
    public static final String ORGANIZATION_KEY = "key_organization";
    public static final String POPULAR_COMMUNITY_KEY = "popular_community_key";
    /**
     * Same value as ServiceCardUtil.SERVICE_CARD_DIC, "ServiceCard".
     */
    public static final String SERVICE_CARD_GROUP = "ServiceCard";
    public static final String STOP_SERVICE_GROUP = "StopService";
    public static final String STORY_CARD_GROUP = "StoryCard";
    public static final String WHITE_CARD_STOP_SERVICE_GROUP = "WhiteCardStopService";
}
