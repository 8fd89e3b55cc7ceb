/*
 * Defines string constants, all but one prefixed key_, that code can refer to by field name
 * instead of repeating the literal. The class is neither final nor given a private constructor, so
 * it can be extended or instantiated, even though every member is static.
 */
package com.huawei.wallet.business.huaweicard.base.common;

public class IntentKeyConstant {
    public static final String allowChangeNameKey = "key_allow_change_name";
    public static final String bankIdKey = "key_bankid";
    public static final String bankInfoLiteKey = "key_bank_info_lite";
    public static final String bindCardBindListKey = "key_bindcard_bindlist";
    public static final String certifIdKey = "key_certifId";
    public static final String cardTypeKey = "key_card_type";
    public static final String creditLimitKey = "key_credit_limit";
    public static final String fromKey = "key_from";
    public static final String identifyPageResKey = "key_identify_page_res";
    public static final String infoKey = "key_info";
    public static final String mobileKey = "key_mobile";
    public static final String nameKey = "key_name";
    public static final String rewardPackageKey = "key_reward_package";
    public static final String rewardPackageValueKey = "key_reward_package_value";
    public static final String realNameTypeKey = "key_real_name_type";
    public static final String receiveSubCardKey = "key_receive_sub_card";
    public static final String relationBankIdKey = "key_relation_bankid";
    public static final String spellNameKey = "key_spell_name";
    public static final String strIdKey = "key_strId";
    public static final String supportBankListKey = "key_supportbanklist";
    /**
     * This is the only value without the key_ prefix, and it keeps camelCase, unlike the other
     * values.
     */
    public static final String transactionIdKey = "transactionId";
}
