/*
 * Adds no members; gives the credit-card bank list query its own type.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.request;

public class QueryCreditCardBankInfoRequest extends QueryCommonCardInfoRequest {
}
