/*
 * Holds one string constant whose exact spelling and case decide any match against it.
 */
package com.huawei.wallet.business.insurance.constant;

public class InsuranceWebViewUrlWhiteListConstant {

    public static final String bankCardInsurance = "BankCard_Insurance";
}
