/*
 * Defines the shared string constant coin.account.active for account management code.
 */
package com.huawei.wallet.business.paychange.function.account.manage.common;

public class AccountManageConstant {

    // 激活账户
    public static final String coinAccountActive = "coin.account.active";
}
