/*
 * Request body for deleting a card: it adds the card id to the PaymentRequest fields, and
 * CardDeleteTask sets it before sending.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete.request;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentRequest;

public class CreditCardDeleteRequest extends PaymentRequest {

    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
