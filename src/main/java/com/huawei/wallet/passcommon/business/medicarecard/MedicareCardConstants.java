/*
 * Holds the string keys, event ids and code values used by the medicare card feature, plus one
 * value read from the cfg.properties file. Every field except AUTHORIZATION_TOKEN is a
 * compile-time constant, which Java copies into each class that reads it, so reading those fields
 * never runs this class's initializer. Only a read of AUTHORIZATION_TOKEN triggers initialization,
 * and that is when PropertiesUtil looks up the properties file.
 */
package com.huawei.wallet.passcommon.business.medicarecard;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

public class MedicareCardConstants {

    /**
     * This is an int compile-time constant, so it is inlined into each reader just like the string
     * literals.
     */
    public static final int VERSION_CODE = 120701300;

    public static final String EVENT_FUNCTION_CLICK = "event_function_click";

    public static final String EVENT_GOODS_CLICK = "event_id_medicare_goods_click";

    // 授权token
    public static final String AUTHORIZATION_TOKEN = PropertiesUtil.getProperty(BaseCommonContext.getInstance().getContext(), "cfg.properties",
            "license_medicare_card_authorization_token");

    // 社保卡id
    public static final String LICENSE_CARD_ID = "hwpass.license.medicare.card";

    /**
     * AUTHORIZATION_TOKEN above is resolved during class initialization. BaseCommonContext must
     * therefore already hold a context when that field is first read, while the literal keys from
     * here on can be read at any time.
     */
    public static final String LICENSE_CARD_KEY = "license_medicare_card";

    /*
     * 发卡机构id
     */
    public static final String ISSUER_ID_KEY = "issuer_id_medicare_card";

    // 社保卡aid
    public static final String AID_KEY = "aid_medicare_card";

    public static final String SELECT_CARD_KEY = "select_medicare_card";

    /**
     * These four names share the "show_medicare_code" stem and differ only in suffix. Each is
     * still a distinct string, so each works as its own key.
     */
    public static final String START_SHOW_CODE = "start_show_medicare_code";

    public static final String SHOW_CODE_PERFORMANCE = "show_medicare_code_performance";

    public static final String SHOW_CODE_SUCCESS = "show_medicare_code_success";

    public static final String SHOW_CODE_FAIL = "show_medicare_code_fail";

    public static final String EVENT_ID_CARD = "event_id_medicare_card";

    public static final String ADD_CARD_SOURCE_KEY = "add_medicare_card_source";

    public static final String OPEN_CHANNEL_KEY = "open_medicare_card_channel";

    public static final String ADD_CARD_SUCCESS_MSG = "Add medicare card success";

    public static final String SUPPORT_CARD_KEY = "is_support_medicare_card";

    public static final String SUPPORT_CARD_TIME_KEY = "is_support_medicare_card_time";

    public static final String CARD_PACKAGE = "cardpackage";

    public static final String ADD_CARD_ACTIVITY = "addcardactivity";

    public static final String NONPAY_SUPPORT_KEY = "medicare_card_nonpay_support";

    /**
     * Unlike the other keys, this value is written in mixed case, and string comparison is
     * case-sensitive, so lookups must match this exact spelling.
     */
    public static final String HIDE_AREA_RATIO_CONFIG = "HideAreaRatioConfig";

    public static final String START_QUICK_APP = "start_medicare_quick_app";

    public static final String START_QUICK_APP_PERFORMANCE = "start_quick_app_performance";

    public static final String START_QUICK_APP_SUCCESS = "start_medicare_quick_app_success";

    public static final String START_QUICK_APP_FAIL = "start_medicare_quick_app_fail";

    public static final String MEDICARE_SERVICE = "WALLET_MEDICARE_SERVICE";

    // sp key
    public static final String SP_SERVICE_DATA = "sp_medicare_card_service_data";

    // sp key 推广卡隐藏标志位
    public static final String SP_PROMO_HIDE_FLAG = "sp_medicare_promo_card_hide_flag";

    // 清除账户信息标志位
    public static final String SP_ACCT_CLEARED_FLAG = "sp_medicare_card_have_clear_acctinfo";

    // 功能点中-设为默认卡的功能
    public static final String FUNCTION_DEFAULT_CARD = "function_default_card";

    // 功能点中-删除卡的功能
    public static final String FUNCTION_DELETE_CARD = "function_delete_card";

    // 功能点中-动态配置的功能
    public static final String FUNCTION_DYNAMIC_CONFIG = "function_dynamic_config";

    public static final String DIC_CONFIG_KEY = "dic_medicare_card_config";

    /**
     * These CODE_ constants hold decimal digits as text. Compare them with equals, because ==
     * between a literal and a string built at run time, such as one read from JSON, depends on
     * interning.
     */
    public static final String CODE_10 = "10";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_8 = "8";
    public static final String CODE_9 = "9";
    public static final String CODE_NEG_1 = "-1";
    public static final String CODE_1 = "1";
    public static final String CODE_0 = "0";

    /**
     * Each constant in this block repeats a value from the block above; CODE_1_C, CODE_1_BIS and
     * CODE_1_ALT all equal CODE_1. They are therefore interchangeable under equals, but editing
     * one does not change the others.
     */
    public static final String CODE_NEG_1_ALT = "-1";
    public static final String CODE_5_A = "5";
    public static final String CODE_4_A = "4";
    public static final String CODE_3_A = "3";
    public static final String CODE_2_A = "2";
    public static final String CODE_2_B = "2";
    public static final String CODE_1_C = "1";
    public static final String CODE_0_A = "0";
    public static final String CODE_1_BIS = "1";
    public static final String CODE_1_ALT = "1";

    /**
     * INT_1 is the number 1 while CODE_1 is the text "1". They only match after a conversion such
     * as String.valueOf(INT_1).equals(CODE_1).
     */
    public static final int INT_1 = 1;

    public static final int INT_0 = 0;

    /**
     * event id
     */
    public static final String EVENT_CODE_001 = "medicare_card_001";
    /**
     * Ids are "medicare_card_" followed by three digits. Six-digit ids start with the three digits
     * of a shorter id, for example 001001 begins with 001.
     */
    public static final String EVENT_CODE_002 = "medicare_card_002";
    public static final String EVENT_CODE_003 = "medicare_card_003";
    public static final String EVENT_CODE_005 = "medicare_card_005";
    public static final String EVENT_CODE_006 = "medicare_card_006";
    public static final String EVENT_CODE_007 = "medicare_card_007";
    public static final String EVENT_CODE_008 = "medicare_card_008";
    public static final String EVENT_CODE_009 = "medicare_card_009";
    public static final String EVENT_CODE_001001 = "medicare_card_001001";
    public static final String EVENT_CODE_001002 = "medicare_card_001002";
    public static final String EVENT_CODE_002001 = "medicare_card_002001";
    public static final String EVENT_CODE_002002 = "medicare_card_002002";
    public static final String EVENT_CODE_002003 = "medicare_card_002003";
    public static final String EVENT_CODE_003001 = "medicare_card_003001";
    public static final String EVENT_CODE_003002 = "medicare_card_003002";
    public static final String EVENT_CODE_003003 = "medicare_card_003003";
    public static final String EVENT_CODE_005001 = "medicare_card_005001";
    public static final String EVENT_CODE_005006 = "medicare_card_005006";
    public static final String EVENT_CODE_006001 = "medicare_card_006001";
    public static final String EVENT_CODE_007001 = "medicare_card_007001";
    public static final String EVENT_CODE_008001 = "medicare_card_008001";
    public static final String EVENT_CODE_009001 = "medicare_card_009001";
}
