// Stand-in for com.alipay.android.app.pay.ResultStatus (the Alipay mobile cashier SDK, a payment
// app that is not rebuilt): the status of a finished trade.
package com.alipay.android.app.pay;

public enum ResultStatus {
    CANCELED(6001);

    private final int status;

    ResultStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
