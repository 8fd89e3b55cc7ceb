/*
 * Holds the name of the TSM operation used for the business-status check.
 */
package com.huawei.wallet.base.whitecard;

public class WalletPassTsmConstant {
    public static final String CHECK_BUSINESS_STATUS = "checkBusinessStatus";
}
