/*
 * Adds an issuer id and a logical card number to CardServerBaseRequest as public fields with plain
 * getters and setters. Both stay null until set, and callers can also write the fields directly.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class CancelEntrustRequest extends CardServerBaseRequest {
    public String issuerId;
    public String logicCardNo;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }
}
