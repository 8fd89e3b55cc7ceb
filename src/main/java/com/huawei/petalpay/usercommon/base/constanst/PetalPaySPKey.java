/*
 * Gathers the key names used to store values in sp, so that writers and readers share one
 * spelling. The keys cover tokens and public keys, user identifiers, cached balances, home page
 * content and URLs, agreements, red packet amounts, feature switches with their cache dates, and
 * account flags. Values follow no single style: most are snake_case, some are camelCase and one is
 * upper case. The stored key is the string value, not the constant name. Renaming a constant is
 * therefore harmless, but changing a value leaves entries saved under the old string unread.
 */
package com.huawei.petalpay.usercommon.base.constanst;

/**
 * sp统一保存key 管理类
 */
public class PetalPaySPKey {
    /**
     * 传输公钥
     */
    public static final String SP_TRANS_KEY = "sp_trans_public_key";

    /**
     * 华为公钥
     */
    public static final String SP_HW_PUB = "spHwPub";

    /**
     * 用户openId
     */
    public static final String SP_OPEN_ID_KEY = "open_id_key";

    /**
     * 用户刷新token
     */
    public static final String SP_REFRESH_ACCESS_TOKEN_KEY = "r_hash_key";

    /**
     * 用户当前需要携带的token
     */
    public static final String SP_ACCESS_TOKEN_KEY = "a_hash_key";

    /**
     * 刷新后新的用户Token
     */
    public static final String SP_AT_REFRESH_KEY = "a_hash_refresh_key";

    /**
     * 用户hwid
     */
    public static final String SP_HWID_KEY = "hwid_key";

    /**
     * 是否设置支付密码
     */
    public static final String SP_IS_HAS_PAY_WORDS_KEY = "is_has_pay_words";

    /**
     * 是否支持Petal支付
     */
    public static final String SP_IS_SUPPORT_PETAL_PAY_KEY = "is_support_petal_pay_key";

    /**
     * 验证码上一次的发送时间
     */
    public static final String SP_SMS_SEND_TIME = "send_sms_time_key";

    /**
     * 验证码流水号
     */
    public static final String SP_SMS_SEND_RECEIPT_NO = "send_sms_receipt_key";

    /**
     * 登录验证码上一次的发送时间
     */
    public static final String SP_LOGIN_SMS_SEND_TIME = "send_login_sms_time_key";

    /**
     * 上传证件标识
     */
    public static final String SP_UPLOAD_ID_CARD_CODE = "upload_id_card_code";

    /**
     * sp 标识用户是否已经开通银联支付
     */
    public static final String SP_UNION_PAY_FLAG_KEY = "union_pay_flag";

    /**
     * 余额
     */
    public static final String SP_PETALPAY_BALANCE = "petalpay_balance_sp";

    /**
     * 基金余额
     */
    public static final String SP_PETALPAY_FUND_BALANCE = "petalpay_fund_balance_sp";

    /**
     * 是否订阅基金
     */
    public static final String SP_PETALPAY_FUND_IS_SUBSCRIBE = "petalpay_fund_is_subscribe";

    /**
     * 首页banner
     */
    public static final String SP_PETALPAY_HOME_PAGE_BANNER = "petalpay_home_page_banner";

    /**
     * 首页合作商
     */
    public static final String SP_PETALPAY_HOME_PAGE_COMPANY = "petalpay_home_page_company";

    /**
     * 首页合作商时间戳
     */
    public static final String SP_PETAL_PAY_HOME_PAGE_COMPANY_CACHE_TIMESTAMP =
            "petalpay_home_page_company_timestamp";

    /**
     * 是否隐藏余额
     */
    public static final String WHETHER_HIDE_BALANCE = "petalpay_whether_hide_balance";

    /**
     * 年龄分级标识的key
     */
    public static final String SP_AGE_GROUP_KEY = "age_group_key";

    /**
     * needShowAgreement
     */
    public static final String NEED_SHOW_AGREEMENT = "need_show_agreement";

    /**
     * 证书配置保存时间
     */
    public static final String SP_CERT_AUTH_CONFIG_SAVE_TIME = "sp_cfca_config_save_time";

    /**
     * Key for the flag that says whether the account is a special certificate account.
     */
    public static final String SP_SPECIAL_CERT_PETAL_ACCOUNT = "sp_is_special_cert_petal_account";

    /**
     * CFCA证书有效期起始时间
     */
    public static final String CFCA_VALID_START_DATE = "cfca_valid_start_date";

    /**
     * CFCA证书有效期结束时间
     */
    public static final String CFCA_VALID_END_DATE = "cfca_valid_end_date";

    /**
     * Key for cached union parameter data.
     */
    public static final String SP_UNION_PARAM_DATA = "sp_union_param_date";

    /**
     * Key for the registration agreement; the agreement and FAQ keys that follow each keep their
     * own separate entry.
     */
    public static final String SP_REGISTER_AGREEMENT = "sp_register_agreement";

    public static final String SP_RED_PACKAGE_FAQ_URL = "sp_red_package_faq_url";

    public static final String SP_RARE_CHARACTER_URL = "sp_rare_character_url";

    public static final String SP_USER_FAQ_URL = "sp_user_faq_url";

    public static final String SP_REGISTER_AGMT_AGREEMENT = "sp_register_agmt_agreement";

    /**
     * Key for the cached list of banks recommended for one-click binding.
     */
    public static final String SP_RECOMMEND_ONE_CLICK_BANK_LIST = "sp_recommend_one_click_bank_list";

    public static final String SP_BILL_FAQ_URL = "sp_bill_faq_url";

    public static final String SP_AGMT_BANK_AGREEMENT = "sp_agmt_bank_agreement";

    public static final String SP_NUCC_PAY_AGREEMENT = "sp_nucc_pay_agreement";

    public static final String SP_UNION_PAY_AGREEMENT = "sp_union_pay_agreement";

    public static final String SP_UNION_PAY_REGISTER_AGREEMENT = "sp_union_pay_register_agreement";

    /**
     * 搜索历史记录
     */
    public static final String SP_SEARCH_HISTORY_RECORD = "sp_search_history_record";

    /**
     * 协议签署状态
     */
    public static final String SP_AGREEMENT_SIGN_STATUS_MAP = "sp_agreement_sign_status_map";

    /**
     * SP_UNION_ASSIGN_AGREEMENT
     */
    public static final String SP_UNION_ASSIGN_AGREEMENT = "SP_UNION_ASSIGN_AGREEMENT";

    /**
     * Key for cached union customer message data.
     */
    public static final String SP_UNION_CUST_MSG = "sp_union_cust_msg";

    /**
     * 银行url白名单
     */
    public static final String SP_BANK_URL_WHITE_LIST = "bankUrlWhiteList";

    /**
     * 设备认证类型
     */
    public static final String DEVICE_AUTH_TYPE = "device_auth_type";

    /**
     * 设备公钥
     */
    public static final String DEVICE_PUBLIC_KEY = "devicepubkey";

    /**
     * 设备私钥
     */
    public static final String DEVICE_PRIV_KEY = "deviceprivkey";

    /**
     * 是否开通Petal支付
     */
    public static final String SP_OPEN_PETAL_PAY = "sp_is_open_petal_pay";

    /**
     * Key for the pay-change amount of a new red packet; it is a different entry from
     * SP_RED_PACKET_PAYCHANGE_AMOUNT, so new and existing red packet values do not overwrite each
     * other.
     */
    public static final String SP_NEW_RED_PACKET_PAYCHANGE_AMOUNT = "spNewRedPacketPaychangeAmount";

    /**
     * Key for the red packet count.
     */
    public static final String SP_RED_PACKET_NUMBER = "spRedPacketNumber";

    /**
     * Key for the cashier authorize time.
     */
    public static final String SP_CASHIER_AUTHORIZE_TIME = "spCashierAuthorizeTime";

    /**
     * Key for the parent authorize value.
     */
    public static final String SP_PARENT_AUTHORIZE = "spParentAuthorize";

    /**
     * Total amount of new red packets, kept apart from SP_RED_PACKET_TOTAL_AMOUNT in the same way.
     */
    public static final String SP_NEW_RED_PACKET_TOTAL_AMOUNT = "spNewRedPacketTotalAmount";

    /**
     * Key for the cashier transaction id.
     */
    public static final String SP_CASHIER_TRANSACTION_ID = "spCashierTransactionId";

    public static final String SP_RED_PACKET_PAYCHANGE_AMOUNT = "spRedPacketPaychangeAmount";

    /**
     * Key for cached feature switch data; by name it pairs with SP_FEATURE_SWITCH_DATE, which
     * holds the matching date.
     */
    public static final String SP_FEATURE_SWITCH = "sp_feature_switch_key";

    public static final String SP_FEATURE_SWITCH_DATE = "sp_feature_switch_date_key";

    public static final String SP_RED_PACKET_TOTAL_AMOUNT = "spRedPacketTotalAmount";

    public static final String SP_MAIN_PAGE_REGISTER_ILLUSTRATION = "sp_main_page_register_illustration";

    public static final String SP_RED_PACKET_FAQ = "spRedPacketFaq";

    /**
     * Key for the prompt type shown during registration.
     */
    public static final String SP_REGISTER_PROMPT_TYPE = "sp_register_prompt_type";

    /**
     * Key for the card used in the last trade.
     */
    public static final String SP_LAST_TRADE_CARD = "last_trade_card";

    public static final String SP_PROMOTION_BIND_CARD_ACTIVITY= "sp_promotion_bind_card_activity";

    /**
     * Key for whether to show the coupon red point; its value is camelCase, unlike most keys here.
     */
    public static final String SP_IS_SHOW_COUPON_RED_POINT = "isShowCouponRedPoint";

    /**
     * Key for the flag that says whether the account status is normal.
     */
    public static final String SP_IS_ACCOUNT_STATUS_NORMAL = "is_account_status_normal";

    public static final String SP_UN_COMMON_OPEN_ACCOUNT_CONFIG = "sp_un_common_open_account_config";

    /**
     * Key for the number of cards bound to the account.
     */
    public static final String SP_PETAL_ACCOUNT_BIND_CARD_NUM = "petalAccountBindCardNum";

    /**
     * Key for cached fraud freeze data; judicial freeze data has its own key next to it.
     */
    public static final String SP_FRAUD_FREEZE_DATA = "sp_fraud_freeze_data_key";

    public static final String SP_JUDICIAL_FREEZE_DATA = "sp_judicial_freeze_data_key";

    /**
     * Key for cached function control data; by name it pairs with SP_FUNCTION_CONTROL_DATE, which
     * holds the matching date.
     */
    public static final String SP_FUNCTION_CONTROL_DATA = "sp_function_control_data_key";

    public static final String SP_FUNCTION_CONTROL_DATE = "sp_function_control_date_key";

    /**
     * Key for the mobile verify switch; SP_MOBILE_VERIFY_CACHE_TIME next to it holds when that
     * switch was cached.
     */
    public static final String SP_MOBILE_VERIFY_SWITCH = "sp_mobile_verify_switch";

    public static final String SP_MOBILE_VERIFY_CACHE_TIME = "sp_mobile_verify_cache_time";

    /**
     * Key for the time the agreements were last cached.
     */
    public static final String LAST_AGREEMENT_CACHE_TIME = "last_agreement_cache_time";

    /**
     * Key for the account mask number.
     */
    public static final String SP_ACCOUNT_MASK_NUM = "sp_mask_num";

    public static final String SP_UNION_SUPPORT_BANK = "sp_union_support_bank";

    /**
     * Key for the account type.
     */
    public static final String SP_ACCOUNT_TYPE_KEY = "sp_account_type";
}
