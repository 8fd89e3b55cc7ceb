/*
 * Adds nothing to PaymentRequest and only gives the card list query request its own type.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.request;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentRequest;

public class CreditCardQueryRequest extends PaymentRequest {
}
