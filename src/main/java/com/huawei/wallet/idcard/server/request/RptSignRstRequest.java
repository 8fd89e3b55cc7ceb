package com.huawei.wallet.idcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * Reports the signature made for a pushed eID sign request (its serial number).
 */
public class RptSignRstRequest extends CardServerBaseRequest {
    private String serialNumber;

    private String signContent;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSignContent() {
        return signContent;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }
}
