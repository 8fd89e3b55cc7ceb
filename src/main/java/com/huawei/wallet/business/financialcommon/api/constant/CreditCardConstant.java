/*
 * Two fixed string keys, inlined at compile time into each class that reads them.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

public final class CreditCardConstant {
    public static final String BANK_CARD_CREDIT_CARD = "BankCard_CreditCard";
    public static final String WALLET_APPLY_CREDIT = "wallet_apply_credit";
}
