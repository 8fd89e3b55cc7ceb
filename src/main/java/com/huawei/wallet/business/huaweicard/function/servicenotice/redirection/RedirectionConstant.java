/*
 * Holds the action strings that notices carry and that InternalRedirectionFactory compares
 * exactly, case included, to choose a destination, plus the prefix used to spot web links.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.redirection;

public class RedirectionConstant {
    /**
     * Compared against the lowercased action, so it matches both http and https addresses.
     */
    public static final String HTTP = "http";
    public static final String ACTION_WORD = "com.huawei.huaweicard.intent.action.word";
    public static final String ACTION_EMAIL = "com.huawei.huaweicard.intent.action.Email";
    public static final String ACTION_LIMIT = "com.huawei.huaweicard.intent.action.limit";
    public static final String ACTION_ENTITY_CARD = "com.huawei.huaweicard.intent.action.EntityCard";
    public static final String ACTION_BANK_CALL = "com.huawei.huaweicard.intent.action.BankCall";
    public static final String ACTION_ANALYSIS = "com.huawei.huaweicard.intent.action.Analysis";
    public static final String ACTION_CARD_DETAIL = "com.huawei.huaweicard.intent.action.CardDetail";
    public static final String ACTION_CASH_BACK = "com.huawei.huaweicard.intent.action.CashBack";
    public static final String ACTION_THIRDPAY = "com.huawei.huaweicard.intent.action.Thirdpay";
}
