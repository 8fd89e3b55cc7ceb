/*
 * Gathers constants for the epidemic-prevention card in one place: a one-day duration, integer
 * codes for card type, error and request, the string keys used to store and look up settings and
 * cached data, and license and issuer identifier strings. Nothing here holds state; every member
 * is a static final value.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention.constant;

public class EpidemicPreCardConstant {

    /**
     * Equals 24 × 60 × 60 × 1000, the number of milliseconds in one day; the L suffix makes it a
     * long literal.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;

    public static final int epCardType = 601;

    public static final int epCardErrorCode = 120300001;

    public static final int epCardRequestCode = 7234;

    /**
     * sp 标记：是否存在健康码并已删除
     */
    public static final String healthCodeDeleteFlagKey = "is_have_health_code_and_delete_it";

    /**
     * 存储上次拿到的健康码数据的key
     */
    public static final String epHealthCodeKey = "ep_health_code";

    /**
     * 控制防疫悬浮按钮是否展示
     */
    public static final String floatButtonShownKey = "is_show_float_button";

    /**
     * 控制防疫码无支付场景是否支持
     */
    public static final String epcardNonpaySupportKey = "epcard_nonpay_support";
    /**
     * Separate key for the float button's no-payment support, so its setting can differ from the
     * one under epcardNonpaySupportKey.
     */
    public static final String epcardFloatButtonNonpaySupportKey = "epcard_floatbtn_nonpay_support";

    /**
     * 控制防疫码无支付场景黑名单
     */
    public static final String epcardNonpaySupportBlacklistKey = "epcard_nonpay_support_blacklist";
    /**
     * Float-button counterpart of epcardNonpaySupportBlacklistKey; the two key strings differ only
     * by the inserted floatbtn segment.
     */
    public static final String epcardFloatButtonNonpaySupportBlacklistKey = "epcard_floatbtn_nonpay_support_blacklist";

    /**
     * 防疫码弹出场景控制
     */
    public static final String autoShowConfigKey = "auto_show_config";

    /**
     * 防疫码自动弹出通知
     */
    public static final String autoShowNotifyContentKey = "auto_show_notify_content";

    /**
     * 悬浮按钮版本控制
     */
    public static final String floatButtonVersionControlKey = "key_float_button_version_control";

    /**
     * 防疫码缓存有效期
     */
    public static final String cacheValidateTimeKey = "key_cache_validate_time";

    /**
     * 防疫码乘车场景自动弹出开关
     */
    public static final String healthCodeAutoShowTrafficKey = "key_healthcode_autoshow_support_traffic";
    /**
     * 防疫码门禁场景自动弹出开关
     */
    public static final String healthCodeAutoShowAccessKey = "key_healthcode_autoshow_support_access";
    /**
     * 防疫码一卡通场景自动弹出开关
     */
    public static final String healthCodeAutoShowOneCardKey = "key_healthcode_autoshow_support_onecard";

    /**
     * 悬浮按钮新形态版本控制结果缓存
     */
    public static final String floatButtonNewModelsControlResultKey = "key_float_button_new_models_control_result";

    /**
     * float button showed flag
     */
    public static final String floatButtonShownFlagKey = "key_is_show_float_button";

    /**
     * License constants: licenseEpCardName and licenseEpCardTag hold the identical string, so code
     * reading either one gets the same value.
     */
    public static final String licenseEpCardAppId = "hwpass.license.epcard";
    public static final String licenseEpCardName = "license_ep_card";
    public static final String licenseEpCardTag = "license_ep_card";
    public static final String epidemicIssuerId = "issuer_id_epidemic";
    public static final String epidemicAid = "A0000003964D343D1052544141435383";
    public static final String healthCodeFloatButtonLicense = "license_health_code_float_button";

}
