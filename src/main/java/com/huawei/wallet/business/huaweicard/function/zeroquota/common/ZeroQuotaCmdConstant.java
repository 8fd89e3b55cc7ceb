/*
 * Gathers the command names for zero-quota account requests: the base and detail eligibility
 * checks, the give query, the repayment activity check, unfreezing and re-approval.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.common;

/**
 * 零限额卡命令号常量<br>
 *
 */
public class ZeroQuotaCmdConstant {
    /**
     * The two check commands pair with the base-check and detail-check steps named in the BiEvent
     * descriptions.
     */
    public static final String BASE_CHECK_CMD = "hcard.zerolimit.account.base.check";
    public static final String DETAIL_CHECK_CMD = "hcard.zerolimit.account.detail.check";
    public static final String GIVE_QUERY_CMD = "hcard.zerolimit.repament.give.query";
    public static final String ACTIVITY_CHECK_CMD = "hcard.zerolimit.repay.activity.check";
    public static final String DEFREEZE_CMD = "hcard.zerolimit.account.defreeze";
    public static final String REAPPROVE_CMD = "hcard.zerolimit.account.reapprove";
}
