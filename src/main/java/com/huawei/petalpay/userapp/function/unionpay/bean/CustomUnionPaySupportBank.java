/*
 * Adds one extra customCode string to the supported-bank record, with a plain getter and setter.
 */
package com.huawei.petalpay.userapp.function.unionpay.bean;

public class CustomUnionPaySupportBank extends PetalUnionPaySupportBank {
    private String customCode;

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }
}
