/*
 * Extends BaseResponse with five string values, each read and written through a getter and setter.
 * Four of them are also public fields, while cardArtId is private and reachable only through its
 * accessors. The card number and logical card number accessors implement FaceAndLogicNumApi, so
 * code typed against that interface reads and writes the same cardNo and logicCardNo fields. One
 * string constant and two int constants sit alongside for callers to compare against.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

import com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi;

public class PersonalizeAppletResponse extends BaseResponse implements FaceAndLogicNumApi {
    public static final String STATUS_WORD_804 = "804";

    public static final int ERROR_CODE_3006 = 3006;

    public static final int ERROR_CODE_3005 = 3005;

    public String personalizeData;

    public String instanceAid;

    public String cardNo;

    public String logicCardNo;

    private String cardArtId;

    public String getCardArtId() {
        return cardArtId;
    }

    public void setCardArtId(String cardArtId) {
        this.cardArtId = cardArtId;
    }

    public String getInstanceAid() {
        return instanceAid;
    }

    public String getPersonalizeData() {
        return personalizeData;
    }

    public void setInstanceAid(String instanceAid) {
        this.instanceAid = instanceAid;
    }

    public void setPersonalizeData(String personalizeData) {
        this.personalizeData = personalizeData;
    }

    @Override
    public String getCardNo() {
        return this.cardNo;
    }

    @Override
    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    @Override
    public void setCardNo(String inData) {
        this.cardNo = inData;
    }

    @Override
    public void setLogicCardNo(String inData) {
        this.logicCardNo = inData;
    }
}
