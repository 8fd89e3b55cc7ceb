/*
 * Carries a receipt reply as six strings: id, type, status, time, token and return description,
 * each with a plain getter and setter. Nothing here parses or checks the values, so the time keeps
 * whatever text form it was given. Status and type are likewise not limited to any set of values.
 * The returnDesc accessors override the base class to use the field declared here.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class ReceiptTokenResponse extends CardServerBaseResponse {
    public String receiptId;
    public String receiptStatus;
    public String receiptTime;
    public String receiptType;
    public String returnDesc;
    public String token;

    public String getReceiptId() {
        return this.receiptId;
    }

    public String getReceiptType() {
        return this.receiptType;
    }

    public String getReceiptStatus() {
        return this.receiptStatus;
    }

    public String getReceiptTime() {
        return this.receiptTime;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    public String getToken() {
        return this.token;
    }

    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
