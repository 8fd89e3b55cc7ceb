/*
 * Holds one business code string behind a plain getter and setter, with no validation.
 */
package com.huawei.dcep.function.account.bankcard.setting.model;

public class BusinessCode {
    private String businessCode;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }
}
