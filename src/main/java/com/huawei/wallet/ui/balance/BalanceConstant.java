/*
 * Holds the string flags that select the recharge or deposit mode, and the fully qualified class
 * name of the trade screen.
 */
package com.huawei.wallet.ui.balance;

/**
 * 常量类
 */
public class BalanceConstant {
    /**
     * 充值
     */
    public static final String FLAG_BALANCE_RECHARGE = "balance_recharge";
    /**
     * 存入
     */
    public static final String FLAG_BALANCE_DEPOSIT = "balance_deposit";
    public static final String BALANCETRADEACTIVITY_CLASSNAME = "com.huawei.wallet.ui.balance.BalanceTradeActivity";
}
