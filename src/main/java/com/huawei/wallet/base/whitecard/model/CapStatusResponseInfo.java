/*
 * Holds a business code, a numeric operation result that defaults to 0, and a description string,
 * each stored as given with no validation.
 */
package com.huawei.wallet.base.whitecard.model;

public class CapStatusResponseInfo {
    private String businessCode;
    private int operationResult;
    private String operationDes;

    public int getOperationResult() {
        return this.operationResult;
    }

    public void setOperationResult(int operationResult) {
        this.operationResult = operationResult;
    }

    public String getOperationDes() {
        return this.operationDes;
    }

    public void setOperationDes(String operationDes) {
        this.operationDes = operationDes;
    }

    public String getBusinessCode() {
        return this.businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }
}
