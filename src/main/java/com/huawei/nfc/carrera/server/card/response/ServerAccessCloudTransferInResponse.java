/*
 * Holds the reply to a cloud transfer-in: card number, face number, logical number, token and
 * transfer order id, as plain fields over ServerAccessBaseResponse.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi;

public class ServerAccessCloudTransferInResponse extends ServerAccessBaseResponse implements FaceAndLogicNumApi {
    private String cardNo;
    private String faceNum;
    private String logicNum;
    private String token;
    private String transferOrderId;

    /**
     * The FaceAndLogicNumApi logical card number is backed by logicNum, so getLogicCardNo and
     * setLogicCardNo read and write that field.
     */
    @Override
    public String getLogicCardNo() {
        return this.logicNum;
    }

    @Override
    public void setLogicCardNo(String logicNum) {
        this.logicNum = logicNum;
    }

    public String getFaceNum() {
        return this.faceNum;
    }

    public void setFaceNum(String faceNum) {
        this.faceNum = faceNum;
    }

    public void setTransferOrderId(String transferOrderId) {
        this.transferOrderId = transferOrderId;
    }

    public String getTransferOrderId() {
        return this.transferOrderId;
    }

    public String getToken() {
        return this.token;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return this.cardNo;
    }
}
