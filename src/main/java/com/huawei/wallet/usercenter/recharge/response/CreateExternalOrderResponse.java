/*
 * Carries three string values for an external order, orderNo, faceValue and url, alongside the
 * base response data, through plain setters and getters.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class CreateExternalOrderResponse extends CardServerBaseResponse {
    private String faceValue;

    private String orderNo;

    /**
     * Stored as a plain String; nothing here checks that it is a well-formed URL.
     */
    private String url;

    public String getFaceValue() {
        return this.faceValue;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getUrl() {
        return this.url;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
