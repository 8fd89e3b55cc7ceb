package com.huawei.nfc.carrera.server.card.request;

/**
 * The "nfc.set.card" report of one card's status: the fields of ReportCardStatusInfo plus the
 * reporting user and the device's CPLC. Fields left null are not sent.
 */
public class CardStatusReportRequest extends CardServerBaseRequest {
    public String aid;
    public String status;
    public String requestId;
    public String cardName;
    public String maskedCardNum;
    public String issuerId;
    public String productId;
    public int cardType;
    public boolean deleteFlag;
    public String reserveInfo;
    public String extInfo;
    public String cardDesc;
    public String userId;
    public String cplc;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getMaskedCardNum() {
        return maskedCardNum;
    }

    public void setMaskedCardNum(String maskedCardNum) {
        this.maskedCardNum = maskedCardNum;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getReserveInfo() {
        return reserveInfo;
    }

    public void setReserveInfo(String reserveInfo) {
        this.reserveInfo = reserveInfo;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
