/*
 * Subclass of PaymentResponse that types the card-binding result returned by cardAdd; it declares
 * no fields of its own.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.respone;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentResponse;

/**
 * 新增信用卡绑定返回数据对象
 */
public class CreditCardAddResponse extends PaymentResponse {
    public CreditCardAddResponse() {
    }
}
