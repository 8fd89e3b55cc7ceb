// Stand-in for com.alipay.android.app.base.model.PayResult (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): the result of a trade; no payment is ever made here, so it is
// never a success.
package com.alipay.android.app.base.model;

public class PayResult {
    private String endCode;
    private String memo;
    private String result;

    public boolean isSuccess() {
        return false;
    }

    public void setEndCode(String endCode) {
        this.endCode = endCode;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
