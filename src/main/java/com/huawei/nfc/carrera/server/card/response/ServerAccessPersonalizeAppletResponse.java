/*
 * Server-access reply for personalizing an applet. It adds a card number, logical card number,
 * next step, applet AID and applet status to the base APDU list and ids. cardNo can be reached
 * through two accessor pairs: getCardNumber/setCardNumber and the FaceAndLogicNumApi
 * getCardNo/setCardNo. signTransactionId, personalizeData and instanceAid are private with getters
 * only.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi;

public class ServerAccessPersonalizeAppletResponse extends ServerAccessBaseResponse implements FaceAndLogicNumApi {
    public String cardNo;
    public String nextStep;
    public String logicCardNo;
    public String appletAid;
    public String appletStatus;

    public String getAppletAid() {
        return this.appletAid;
    }

    /**
     * Reads the same cardNo field as getCardNo, so either pair of accessors sees the other's
     * writes.
     */
    public String getCardNumber() {
        return this.cardNo;
    }

    public String getAppletStatus() {
        return this.appletStatus;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    /**
     * Writes cardNo, the same field that setCardNo writes.
     */
    public void setCardNumber(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override // com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi
    public String getCardNo() {
        return this.cardNo;
    }

    @Override // com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi
    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    public void setAppletStatus(String appletStatus) {
        this.appletStatus = appletStatus;
    }

    @Override // com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override // com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi
    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    /**
     * signTransactionId, personalizeData and instanceAid have no setters in this class, so nothing
     * shown here fills them.
     */
    private String signTransactionId;

    public String getSignTransactionId() {
        return this.signTransactionId;
    }
    private String personalizeData;

    public String getPersonalizeData() {
        return this.personalizeData;
    }
    private String instanceAid;

    public String getInstanceAid() {
        return this.instanceAid;
    }
}
