/*
 * Shared string keys and fixed values for the health code feature: a city-list dictionary and item
 * name, the card type, local page keys, shared-preference keys, statistics event ids with their
 * click parameters, phone-number masking values and a license id. The class has no logic, so
 * callers only read these constants. A key's string value is what gets stored or reported, so
 * changing one makes data already saved under the old key unreachable.
 */
package com.huawei.wallet.epidemicprevention;

/**
 * 疫情相关常量
 */
public class EpidemicPreConstants {

    /**
     * 城市列表字典名称.
     */
    public static final String DIC_NAME_FOR_CITY_LIST = "dicname_for_city_list";
    /**
     * Item name read together with DIC_NAME_FOR_CITY_LIST to pick the city list entry from the
     * dictionary.
     */
    public static final String ITEM_NAME_FOR_CITY_LIST = "itemname_for_city_list";

    /**
     * 卡片类型.
     */
    public static final String EPIDEMIC_PREVENTION_CARD_TYPE = "epidemic_prevention_card";

    /**
     * 健康码/行程码本地页面地址对应的 key.
     */
    public static final String HEALTH_CODE_LOCAL_URL = "health_code_local_url";
    /**
     * Trip code counterpart of HEALTH_CODE_LOCAL_URL; the two keys must stay distinct or one page
     * address would overwrite the other.
     */
    public static final String TRIP_CODE_LOCAL_URL = "trip_code_local_url";

    /**
     * 健康码首页快捷入口相关 SP key
     */
    public static final String KEY_HEALTH_QUICK_ACCESS_ENTRY_SP = "key_health_quick_access_entry_sp";
    /**
     * Stored under the same quick access heading as the key above.
     */
    public static final String KEY_HEALTH_CODE_AUTO_SHOW = "key_health_code_auto_show";

    /**
     * Separate shared-preference key. It is kept apart from the quick access keys, so clearing one
     * does not reset the other.
     */
    public static final String KEY_IS_EVOKED_HEALTH_CODE_SP = "key_is_evoked_health_code_sp";

    /**
     * 疫情手机号对应的 key.
     */
    public static final String KEY_EPIDEMIC_MOBILE_PHONE_NUMBER = "key_epidemic_mobile_phone_number";

    /**
     * 统计相关.
     * 点击个人设置图标.
     */
    public static final String EVENT_ID_CLICK_PERSONAL_SETTING = "event_id_click_personal_setting";
    /**
     * 点击健康码快捷入口.
     */
    public static final String EVENT_ID_CLICK_EPIDEMIC_PRE_CODE = "event_id_click_epidemic_pre_code";
    /**
     * 健康码快捷入口. 点击的参数.
     */
    public static final String CLICK_PARAMS_HEALTH_CODE = "click params for health code";
    /**
     * 行程码快捷入口. 点击的参数.
     */
    public static final String CLICK_PARAMS_TRIP_CODE = "click params for trip code";
    /**
     * 其他码. 点击的参数.
     */
    public static final String CLICK_PARAMS_OTHER_CODE = "click params for other code";

    /**
     * 授权页面跳转事件.
     */
    public static final String EVENT_ID_AUTHORIZE_CODE = "event_id_authorize_code";
    /**
     * 更改手机号.
     */
    public static final String EVENT_ID_CHANGE_PHONE_NUMBER_CODE = "event_id_change_phone_number_code";
    /**
     * 删除手机号.
     */
    public static final String EVENT_ID_DELETE_PHONE_NUMBER_CODE = "event_id_delete_phone_number_code";
    /**
     * 服务卡数据事件.
     */
    public static final String EVENT_ID_SERVICE_CARD_DATA = "event_id_service_card_data";
    /**
     * 查看详情.
     */
    public static final String EVENT_ID_UI_DETAIL_CODE = "event_id_ui_detail_code";

    /**
     * 卡片智慧切换数据事件.
     */
    public static final String EVENT_ID_INTELLIGENT_SWITCH_CARD_DATA = "event_id_intelligent_switch_card_data";

    /**
     * String forms of 1, 2 and 3, kept as text for places that compare or send string values.
     */
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    public static final String VALUE_THREE = "3";

    /**
     * Length of a full phone number. The prefix and suffix values below are indexes into a number
     * of this length.
     */
    public static final int PHONE_NUMBER_LENGTH = 11;
    /**
     * With an 11-character number, keeping characters 0 to 2, adding MASK_STRING and keeping
     * characters from index 7 on gives 3 + 4 + 4 = 11 characters, e.g. "12345678901" becomes
     * "123****8901".
     */
    public static final int MASK_PREFIX_LENGTH = 3;
    public static final int MASK_SUFFIX_LENGTH = 7;
    public static final String MASK_STRING = "****";
    /**
     * Under java.util.regex this matches any single character that is not the last one. With
     * MASK_REPLACEMENT "$0 " each match is written back followed by a space, so "1234" becomes "1
     * 2 3 4" with no trailing space.
     */
    public static final String MASK_REGEX = ".{1}(?!$)";
    public static final String MASK_REPLACEMENT = "$0 ";

    // 健康码钱包支持 license
    public static final String LICENSE_EP_CARD = "hwpass.license.epcard";

    // 以下四个常量为地区信息相关 SP key
    public static final String KEY_AREA_CODE_SP = "key_area_code_sp";
    /**
     * Area name, address and logo keys go with KEY_AREA_CODE_SP, so they should be written and
     * cleared together.
     */
    public static final String KEY_AREA_NAME_SP = "key_area_name_sp";
    public static final String KEY_AREA_URL_SP = "key_area_url_sp";
    public static final String KEY_AREA_LOGO_URL_SP = "key_area_logo_url_sp";
    // 疫情卡 HAG 数据 SP key
    public static final String KEY_EPIDEMIC_HAG_DATA_SP = "key_epidemic_card_hag_data_sp";
    // 疫情卡服务卡数据 SP key
    public static final String KEY_EPIDEMIC_SERVICE_CARD_DATA_SP = "key_epidemic_card_servicecard_data_sp";
    // 疫情推广卡删除 SP key
    public static final String KEY_EPIDEMIC_PROMO_CARD_DELETE_SP = "key_epidemic_promo_card_delete_sp";
}
