/*
 * Holds the result of a recharge application on top of the base response, with one setter and one
 * getter per field and no checks or conversion between them. Every value except productType is
 * kept as a String, so amounts such as faceValue and userSellPrice come in and go out as text. Any
 * numeric parsing is left to the caller.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class ApplyRechargeResponse extends CardServerBaseResponse {
    private String cashType;

    private String faceValue;

    private String orderNo;

    private String phoneNumber;

    private String productCode;

    /**
     * productType is a primitive int, so a response where it was never set reads back as 0 rather
     * than null, and callers cannot tell an unset value from an explicit 0.
     */
    private int productType;

    private String singedData;

    private String spId;

    private String userSellPrice;

    public String getCashType() {
        return this.cashType;
    }

    public String getFaceValue() {
        return this.faceValue;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public int getProductType() {
        return this.productType;
    }

    /**
     * Returns the text exactly as stored; nothing in this class checks or transforms it.
     */
    public String getSingedData() {
        return this.singedData;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getUserSellPrice() {
        return this.userSellPrice;
    }

    public void setCashType(String cashType) {
        this.cashType = cashType;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setSingedData(String singedData) {
        this.singedData = singedData;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setUserSellPrice(String userSellPrice) {
        this.userSellPrice = userSellPrice;
    }
}
