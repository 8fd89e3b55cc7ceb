/*
 * Result of a cloud transfer-in that stores a logic number, a face number and a trade number. It
 * implements FaceAndLogicNumApi by forwarding the card-number methods to the face and logic
 * fields.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

import com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi;

public class CloudTransferInResponse extends BaseResponse implements FaceAndLogicNumApi {

    private String logicNo;
    private String tradeNo;
    private String faceNo;

    public CloudTransferInResponse() {
    }

    public void setLogicNo(String logicNo) {
        this.logicNo = logicNo;
    }

    public String getLogicNo() {
        return this.logicNo;
    }

    public void setFaceNo(String faceNo) {
        this.faceNo = faceNo;
    }

    public String getFaceNo() {
        return this.faceNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    /** The number printed on the card face. */
    @Override
    public String getCardNo() {
        // getCardNo and setCardNo share the faceNo field, so a value set under either name is read
        // back under both.
        return getFaceNo();
    }

    @Override
    public void setCardNo(String cardNo) {
        setFaceNo(cardNo);
    }

    @Override
    public String getLogicCardNo() {
        // The LogicCardNo pair aliases logicNo in the same way.
        return getLogicNo();
    }

    @Override
    public void setLogicCardNo(String logicCardNo) {
        setLogicNo(logicCardNo);
    }
}
