/*
 * Holds the string keys for values passed to pages and kept in storage, such as BANK_ID_KEY, which
 * PayChangeBiReportUtil reads through AccountDataSave. Each constant is only a key name; the type
 * of the value under it is set by the code that writes it. Similar-looking pairs use different
 * strings and are not interchangeable, for example REACHED_INTEREST_RATE_FIELD_KEY
 * ("reachedInterestRate") and REACHED_INTEREST_RATE_KEY, or MOBILE_NO_KEY and PHONE_NUMBER_KEY.
 */
package com.huawei.wallet.business.paychange.base.common;

/**
 * Declares only static string constants and holds no instance state.
 */
public class PayChangeBundleKey {

    /**
     * 用于拉起页面传递Title
     */
    public static final String TITLE_KEY = "titleBundleKey";

    /**
     * 需要适配深色主题的H5
     */
    public static final String NEED_ADAPTER_DARK_THEME_KEY = "payChangeNeedAdapterDarkTheme";
    /**
     * 昨日收益
     */
    public static final String PROFIT_KEY = "payChangeBundleKeyProfit";

    /**
     * 可转出收益
     */
    public static final String GETABLE_PROFIT_KEY = "payChangeBundleKeyGetAbleProfit";

    /**
     * 下一结息入账金额
     */
    public static final String NEXT_INCOME_KEY = "payChangeBundleKeyNextIncome";

    /**
     * Companion to NEXT_INCOME_KEY; its string is that key with a Date suffix.
     */
    public static final String NEXT_INCOME_DATE_KEY = "payChangeBundleKeyNextIncomeDate";

    /**
     * 转入钱包的余额
     */
    public static final String BALANCE_KEY = "payChangeBundleKeyBalance";

    /**
     * 达到利率字段
     */
    public static final String REACHED_INTEREST_RATE_FIELD_KEY = "reachedInterestRate";

    /**
     * 当前利率字段
     */
    public static final String CURRENT_RATE_KEY = "currentRate";

    /**
     * 分段利率列表
     */
    public static final String RATE_LIST_KEY = "rate_list";

    /**
     * 账户是否开户标识
     */
    public static final String ACCOUNT_IS_OPEN_KEY = "account_is_open";

    /**
     * 开户/账户异常原因
     */
    public static final String ACCOUNT_REASON_KEY = "account_reason";



    /**
     * 支持消费贷
     */
    public static final String SUPPORT_LOAN_KEY = "isSupportLoan";

    /**
     * 支持储蓄贷SupportPrecharge
     */
    public static final String SUPPORT_PRECHARGE_KEY = "isSupportPrecharge";

    /**
     * 是否支持基金
     */
    public static final String SUPPORT_BANK_FUND_KEY = "isSupportBankFund";


    /**
     * 是否支持解除卡片
     */
    public static final String SUPPORT_CARD_LITE_KEY = "isSupportCardLite";

    /**
     * The plain string "bankId", used as the storage key that reportOpenBi decrypts through
     * AccountDataSave; a non-empty value stored there overrides the bank id passed to that report.
     */
    public static final String BANK_ID_KEY = "bankId";

    /**
     * A different key from BANK_ID_KEY, so a value put under one is not found under the other.
     */
    public static final String BANK_ID_BUNDLE_KEY = "bankIdBundleKey";

    /**
     * 手机号
     */
    public static final String MOBILE_NO_KEY = "payChangeBundleKeyMobileNo";

    /**
     * 交易流水号
     */
    public static final String TRANSACTION_ID_KEY = "payChangeBundleKeyTransactionId";

    /**
     * 金额
     */
    public static final String AMOUNT_KEY = "payChangeBundleKeyAmount";

    /**
     * 银行卡数字尾号
     */
    public static final String DIGITS_KEY = "payChangeBundleKeyDigits";

    /**
     * 账户类型
     */
    public static final String ACCOUNT_TYPE_KEY = "payChangeBundleKeyAccountType";

    /**
     * userId
     */
    public static final String USER_ID_KEY = "payChangeBundleKeyUserId";

    /**
     * 手机号
     */
    public static final String PHONE_NUMBER_KEY = "payChangeBundleKeyPhoneNumber";

    /**
     * 昵称
     */
    public static final String NICK_NAME_KEY = "payChangeBundleKeyNickName";

    /**
     * 头像url
     */
    public static final String IMAGE_URL_KEY = "payChangeBundleKeyImageUrl";

    /**
     * 是否华为账户
     */
    public static final String IS_HW_ACCOUNT_KEY = "payChangeBundleKeyIsHwAccount";

    /**
     * 产品名称
     */
    public static final String PRODUCT_NAME_KEY = "payChangeBundleKeyProductName";

    /**
     * 产品描述信息
     */
    public static final String PRODUCT_DESC_KEY = "payChangeBundleKeyProductDesc";

    /**
     * 产品简介
     */
    public static final String PRODUCT_BRIEF_KEY = "payChangeBundleKeyProductBrief";

    /**
     * 起存利率
     */
    public static final String UNREACHED_INTEREST_RATE_KEY = "payChangeBundleKeyUnReachedInterestRate";

    /**
     * 达到利率
     */
    public static final String REACHED_INTEREST_RATE_KEY = "payChangeBundleKeyReachedInterestRate";

    /**
     * 计息天数
     */
    public static final String PROTOCOL_PERIOD_KEY = "payChangeBundleKeyProtocolPeriod";

    /**
     * 产品id
     */
    public static final String PRODUCT_ID_KEY = "payChangeBundleKeyProductId";

    /**
     * 单日限额
     */
    public static final String BALANCE_PER_DAY_KEY = "payChangeBundleKeyBalancePerDay";

    /**
     * 协议名称
     */
    public static final String PROTOCOL_NAME_KEY = "payChangeBundleKeyProtocolName";

    /**
     * 协议地址
     */
    public static final String PROTOCOL_URL_KEY = "payChangeBundleKeyProtocolURL";

    /**
     * 观察天数
     */
    public static final String WATCH_DAYS_KEY = "payChangeBundleKeyWatchDays";

    /**
     * 证照url
     */
    public static final String LICENSE_URL_KEY = "payChangeBundleKeyLicenseUrl";

    /**
     * 银行详情title
     */
    public static final String BANK_TITLE_KEY = "payChangeBundleKeyBankTitle";

    /**
     * policy
     */
    public static final String POLICY_KEY = "payChangeBundleKeyPolicy";
}
