/*
 * Holds the command strings that name financial requests, one constant per operation, written as
 * dotted names. Every command except coinBankcardCheckCmd starts with "hcard."; that one starts
 * with "coin.". chargeQuotaQueryCmd and financialChargeQuotaQueryCmd differ only by the
 * "financial." segment, so they are separate commands.
 */
package com.huawei.wallet.business.huaweicard.function.financing.common;

public class HCardFinancialCmdConstant {

    /**
     * 设置自动还款
     */
    public static final String repayConfigSetCmd = "hcard.financial.repay.config.set";

    /**
     * 查询还款状态列表
     */
    public static final String repayHistoryCmd = "hcard.financial.repay.history";

    /**
     * 收益记录详情查询
     */
    public static final String repayDetailCmd = "hcard.financial.repay.detail";

    /**
     * 充值限额查询
     */
    public static final String chargeQuotaQueryCmd = "hcard.charge.quota.query";

    /**
     * 查询充值额度
     */
    public static final String financialChargeQuotaQueryCmd = "hcard.financial.charge.quota.query";

    /**
     * 查询还款活动状态
     */
    public static final String repayActivityCheckCmd = "hcard.financial.repay.activity.check";

    /**
     * 查询钱串账户
     */
    public static final String coinAccountQueryCmd = "hcard.coin.account.query";

    /**
     * 查询钱串首页信息
     */
    public static final String coinFinancialInfoQueryCmd = "hcard.coin.financial.info.query";

    /**
     * Shares the "hcard.financial.repay." prefix with the config, history and detail commands;
     * only the last segment picks the operation.
     */
    public static final String repayIncomeQueryCmd = "hcard.financial.repay.income.query";

    /**
     * 查询当前卡的绑定银行信息
     */
    public static final String coinBankcardCheckCmd = "coin.bankcard.check";
}
