/*
 * Response type for card deletion; it adds nothing to PaymentResponse.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete.respone;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentResponse;

public class CreditCardDeleteResponse extends PaymentResponse {
}
