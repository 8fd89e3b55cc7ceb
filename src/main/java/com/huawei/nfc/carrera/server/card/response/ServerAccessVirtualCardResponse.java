/*
 * Server-access reply for a virtual card. It adds a result type, card type, next step and virtual
 * card number to the base APDU list and ids. appCode and apduCount are private with setters only,
 * so values stored there cannot be read back through this class.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessVirtualCardResponse extends ServerAccessBaseResponse {
    public int resultType;
    public String nextStep;
    /**
     * An int, unlike the String cardType held by QuickPayCard; both int fields read 0 until set.
     */
    public int cardType;
    public String virtualCardNo;

    public int getResultType() {
        return this.resultType;
    }

    public String getVirtualCardNo() {
        return this.virtualCardNo;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setVirtualCardNo(String virtualCardNo) {
        this.virtualCardNo = virtualCardNo;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    private String appCode;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
    private int apduCount;

    public void setApduCount(int apduCount) {
        this.apduCount = apduCount;
    }
}
