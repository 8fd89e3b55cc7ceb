// Stand-in for com.unionpay.tsmservice.data.MessageDetail (a message that the UnionPay TSM service
// reports with a transaction; that service is not rebuilt): its fields in a bundle.
package com.unionpay.tsmservice.data;

import android.os.Bundle;

public class MessageDetail {
    private Bundle detail;

    public Bundle getDetail() {
        return detail;
    }
}
