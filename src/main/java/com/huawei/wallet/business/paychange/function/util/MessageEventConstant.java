package com.huawei.wallet.business.paychange.function.util;

/**
 * 消息事件常量类
 *
 */
public class MessageEventConstant {
    /**
     * 贷款Tab 记录刷新
     */
    public static final String LOAN_RECORDS_REFLESH = "PAYCHANGE_LOAN_RECORDS_REFLESH";

    /**
     * 贷款Tab文案刷新
     */
    public static final String LOAN_NOTICE_REFLESH = "PAYCHANGE_LOAN_NOTICE_REFLESH";

    /**
     * 储蓄Tab文案刷新
     */
    public static final String DEPOSIT_NOTICE_REFLESH = "PAYCHANGE_DEPOSIT_NOTICE_REFLESH";

    /**
     * 基金Tab文案刷新
     */
    public static final String FUND_NOTICE_REFLESH = "PAYCHANGE_FUND_NOTICE_REFLESH";

    /**
     * 零钱买Tab提示tip刷新
     */
    public static final String ZEROBUY_NOTICE_REFRESH = "PAYCHANGE_ZEROBUY_NOTICE_REFRESH";
}
