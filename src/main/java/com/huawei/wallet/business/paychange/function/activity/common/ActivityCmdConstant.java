/*
 * Defines six string constants naming activity commands, for account create and query, account
 * bill query, award receive and query, and trade withdrawals, all sharing the "coin.app.activity"
 * prefix.
 */
package com.huawei.wallet.business.paychange.function.activity.common;

public class ActivityCmdConstant {
    public static final String accountCreateCmd = "coin.app.activity.account.create";

    public static final String accountQueryCmd = "coin.app.activity.account.query";

    public static final String accountBillQueryCmd = "coin.app.activity.account.bill.query";

    public static final String awardReceiveCmd = "coin.app.activity.award.receive";

    public static final String awardQueryCmd = "coin.app.activity.award.query";

    public static final String tradeWithdrawsCmd = "coin.app.activity.trade.withdraws";
}
