/*
 * Command name strings for the mobile-number change, its confirmation, and risk verification.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.common;

public class RebindCmdConstant {
    public static final String MOBILE_CHANGE_CMD = "coin.account.mobile.change";
    public static final String MOBILE_CHANGE_CONFIRM_CMD = "coin.account.mobile.change.confirm";
    public static final String RISK_VERIFY_CMD = "coin.risk.verify";
}
