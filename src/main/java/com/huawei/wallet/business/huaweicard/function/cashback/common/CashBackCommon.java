/*
 * Shared constants for the cashback and withdrawal feature: account type codes, source and mode
 * codes, activity request codes, page-type numbers, a preference key and placeholder texts.
 * TYPE_CODE_ONE, SOURCE_CODE_ONE and MODE_CODE_ONE all hold "1" but belong to different fields, so
 * compare each only within its own group. The request codes 11231 to 11234 and page types 1 to 6
 * are consecutive and must stay distinct from each other.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.common;

/**
 * 返现提现公共类
 */
public final class CashBackCommon {
    /**
     * acctInfo的type
     */
    public static final String TYPE_CODE_ONE = "1";

    /**
     * acctInfo的type
     */
    public static final String TYPE_CODE_TWO = "2";

    /**
     * 提现来源:手机钱包
     */
    public static final String SOURCE_CODE_ONE = "1";

    /**
     * 返现来源:刷卡
     */
    public static final String MODE_CODE_ONE = "1";

    /**
     * 返现来源:打车等通过钱包快捷方式获取返现
     */
    public static final String MODE_CODE_TWO = "2";

    /**
     * requestCode
     */
    public static final int REQUEST_CODE_FIRST = 11231;

    /**
     * requestCode
     */
    public static final int REQUEST_CODE_SECOND = 11232;

    /**
     * requestCode
     */
    public static final int REQUEST_CODE_THIRD = 11233;

    /**
     * requestCode
     */
    public static final int REQUEST_CODE_FOURTH = 11234;

    /**
     * 金额能否提现
     */
    public static final int PAGE_TYPE_FIRST = 1;

    /**
     * 提现账户信息无法查询
     */
    public static final int PAGE_TYPE_SECOND = 2;

    /**
     * 提现账户信息无法查询
     */
    public static final int PAGE_TYPE_THIRD = 3;

    /**
     * 金额无法提现
     */
    public static final int PAGE_TYPE_FOURTH = 4;

    /**
     * Page type 5 in the sequence, between the fourth type and the frozen-account case.
     */
    public static final int PAGE_TYPE_FIFTH = 5;

    /**
     * 金额无法提现（存在冻结账号）
     */
    public static final int PAGE_TYPE_SIXTH = 6;

    /**
     * 返现页面日期缓存键
     */
    public static final String PREF_KEY_PAGE_DATE = "spCashBackPageDate";

    /**
     * 默认显示金额
     */
    public static final String EMPTY_AMOUNT_TEXT = "\u00A5 --";

    /**
     * 默认显示文本
     */
    public static final String EMPTY_TEXT = "--";
}
