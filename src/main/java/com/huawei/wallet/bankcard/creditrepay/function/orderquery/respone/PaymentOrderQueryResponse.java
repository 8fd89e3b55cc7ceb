/*
 * Carries the repayment order records returned by the order query, alongside the fields of
 * PaymentResponse; the list stays null until it is set.
 */
package com.huawei.wallet.bankcard.creditrepay.function.orderquery.respone;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentResponse;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.mode.CreditCardOrderInfo;

import java.util.List;

public class PaymentOrderQueryResponse extends PaymentResponse {
    private List<CreditCardOrderInfo> info;

    public List<CreditCardOrderInfo> getInfo() {
        return info;
    }

    public void setInfo(List<CreditCardOrderInfo> info) {
        this.info = info;
    }
}
