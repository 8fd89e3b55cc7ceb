/*
 * Mutable holder for one card status report. ReportCardStatusTask.run fills it field by field and
 * hands it to reportStatusToServer. Every field has a plain getter and setter with no checks, so
 * any value, including null, is stored as given. Only cardDesc and deleteFlag start with
 * non-default values.
 */
package com.huawei.nfc.carrera.logic.lostmanager.report;

public class ReportCardStatusInfo {
    public String aid;
    /**
     * Starts as an empty string, but ReportCardStatusTask.run always calls setCardDesc with its
     * own cardDesc. That value is null unless the task was built from a BaseCardInfo, so the empty
     * default is overwritten.
     */
    public String cardDesc = "";
    public int cardType;
    /**
     * Stays false unless a caller sets it; ReportCardStatusTask copies its own deleteFlag here,
     * which also defaults to false.
     */
    public boolean deleteFlag = false;
    public String extInfo;
    public String issuerId;
    public String maskedCardNum;
    public String cardName;
    public String productId;
    public String requestId;
    public String reserveInfo;
    /**
     * Status code held as a string; ReportCardStatusTask treats "6" as the deleted status.
     */
    public String status;

    public String getCardDesc() {
        return this.cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getMaskedCardNum() {
        return this.maskedCardNum;
    }

    public void setMaskedCardNum(String maskedCardNum) {
        this.maskedCardNum = maskedCardNum;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCardType() {
        return this.cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public boolean isDeleteFlag() {
        return this.deleteFlag;
    }

    public void setDeleteFlag(boolean dealDelete) {
        this.deleteFlag = dealDelete;
    }

    public String getReserveInfo() {
        return this.reserveInfo;
    }

    public void setReserveInfo(String reserveInfo) {
        this.reserveInfo = reserveInfo;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
