package com.huawei.wallet.accesscard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * Changes a pass held by the pass service (operType, e.g. "modifyCardName").
 */
public class HandleHmsPassRequest extends CardServerBaseRequest {
    private String cardName;

    private String operType;

    private String passType;

    private String passNumber;

    private String requestNo;

    private String pushToken;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
