/*
 * Lists the event identifiers for credit-card repayment reporting; each value is Wallet_ followed
 * by the same six digits that end the constant's name.
 */
package com.huawei.wallet.creditcard.constant;

/**
 * Credit card repay HA reporting events
 */
public interface CreditRepayHaEvent {
    String creditRepayEvent201201 = "Wallet_201201";

    String creditRepayEvent201202 = "Wallet_201202";

    String creditRepayEvent201203 = "Wallet_201203";

    String creditRepayEvent201101 = "Wallet_201101";

    String creditRepayEvent201102 = "Wallet_201102";

    String creditRepayEvent201001 = "Wallet_201001";

    String creditRepayEvent201002 = "Wallet_201002";

    String creditRepayEvent201003 = "Wallet_201003";

    String creditRepayEvent201004 = "Wallet_201004";
}
