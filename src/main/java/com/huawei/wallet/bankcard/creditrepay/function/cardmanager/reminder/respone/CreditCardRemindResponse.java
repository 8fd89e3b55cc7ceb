/*
 * Typed result of cardRemind, with nothing added to PaymentResponse.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.reminder.respone;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentResponse;

public class CreditCardRemindResponse extends PaymentResponse {
}
