/*
 * Holds the server's answer to an apply request: the order number and time, the QR code content
 * and its validity, on top of the return code and description from CardServerBaseResponse.
 */
package com.huawei.wallet.bankcard.receivecode.code.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ReceiveCodeApplyResponse extends CardServerBaseResponse {
    private String orderNo;

    private String orderTime;

    private String qrCode;

    /**
     * The presenter parses this as a whole number and multiplies it by 1000 to get validateTime.
     */
    private String qrValidTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrValidTime() {
        return qrValidTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrValidTime(String qrValidTime) {
        this.qrValidTime = qrValidTime;
    }
}
