// Stand-in for com.unionpay.tsmservice.data.TransactionDetail (a transaction that the UnionPay TSM
// service reports; that service is not rebuilt): its fields in a bundle, and its messages.
package com.unionpay.tsmservice.data;

import android.os.Bundle;

public class TransactionDetail {
    private Bundle detail;

    private MessageDetail[] messageDetails;

    public Bundle getDetail() {
        return detail;
    }

    public MessageDetail[] getMessageDetails() {
        return messageDetails;
    }
}
