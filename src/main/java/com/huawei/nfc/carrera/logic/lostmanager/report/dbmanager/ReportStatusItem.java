package com.huawei.nfc.carrera.logic.lostmanager.report.dbmanager;

public class ReportStatusItem {
    private String aid;
    private String cardName;
    private int cardType;
    private boolean deleteFlag;
    private String issuerId;
    private String maskedCardNum;
    private String requestId;
    private String reserveInfo;
    private String status;
    private String userId;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setMaskedCardNum(String maskedCardNum) {
        this.maskedCardNum = maskedCardNum;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setReserveInfo(String reserveInfo) {
        this.reserveInfo = reserveInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
