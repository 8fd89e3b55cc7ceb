/*
 * Carries the outcome of an add-card operation as a numeric result code with a text description,
 * set and read through plain accessors.
 */
package com.huawei.wallet.pass.livingpayment;

/**
 * 添加卡操作处理result
 */
public class AddPaymentResult {
    private int resultCode;
    private String resultDesc;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
