/*
 * Bank info query request that reuses every field of QueryCommonCardInfoRequest unchanged.
 */
package com.huawei.wallet.creditcard.request;

public class QueryCreditCardBankInfoRequest extends QueryCommonCardInfoRequest {
}
