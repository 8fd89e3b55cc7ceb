/*
 * Holds one string constant used as a whitelist value for fund WebView URLs.
 */
package com.huawei.wallet.business.fund.constants;

public class FundWebViewUrlWhiteListConstant {
    public static final String bankCardFundValue = "BankCard_Fund";
}
