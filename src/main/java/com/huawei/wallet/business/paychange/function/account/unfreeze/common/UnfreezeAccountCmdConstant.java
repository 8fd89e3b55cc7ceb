/*
 * Holds the server command name used by the pay change account resume request.
 */
package com.huawei.wallet.business.paychange.function.account.unfreeze.common;

public class UnfreezeAccountCmdConstant {
    /**
     * pay change账户解冻接口cmd
     */
    public static final String ACCOUNT_RESUME_CMD = "coin.account.resume";
}
