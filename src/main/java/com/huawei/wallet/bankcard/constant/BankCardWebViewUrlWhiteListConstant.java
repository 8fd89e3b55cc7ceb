/*
 * Defines fixed string keys that share the BankCard_ prefix, one per business area such as credit
 * card, loan, mobile POS, NFC tag and feedback; the class has no methods, so other code only reads
 * these values as they stand.
 */
package com.huawei.wallet.bankcard.constant;

public class BankCardWebViewUrlWhiteListConstant {
    public static final String CREDIT_CARD_KEY = "BankCard_CreditCard";
    public static final String LOAN_KEY = "BankCard_Loan";
    public static final String JIEBEI_KEY = "BankCard_Jiebei";
    public static final String MOBILE_POS_KEY = "BankCard_MobilePos";
    public static final String PETAL_LOAN_KEY = "BankCard_PetalLoan";
    public static final String NFC_TAG_KEY = "BankCard_NfcTag";
    public static final String COMMON_BUSINESS_KEY = "BankCard_CommonBusiness";
    public static final String FEEDBACK_KEY = "BankCard_Feedback";
}
