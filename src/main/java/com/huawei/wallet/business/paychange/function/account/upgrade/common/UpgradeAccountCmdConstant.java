/*
 * Holds the command name used for the account upgrade request.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.common;

public class UpgradeAccountCmdConstant {
    public static final String UPGRADE_ACCOUNT_CMD = "coin.account.upgrade";
}
