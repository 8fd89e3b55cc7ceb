package com.huawei.wallet.bankcard.receivecode.code.model.bean;

/**
 * Row model for one stored receive code. ReceiveCodeDBOperate.buildContentValues writes only some
 * of these fields; payeeName, qrCode, qrValidTime and cardAlias are not part of it.
 */
public class DBReceiveCodeItem {
    public String cardAlias;

    public String cardNum;

    public String cardRefId;

    public String codeOrderNum;

    public String issuerName;

    public String orderTime;

    public String payeeName;

    public String qrCode;

    public String qrValidTime;

    /**
     * Milliseconds as set by the apply flow, which stores qrValidTime times 1000, e.g. 600 becomes
     * 600000.
     */
    public long validateTime;

    public String getCardNum() {
        return cardNum;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public String getCodeOrderNum() {
        return codeOrderNum;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getQrValidTime() {
        return qrValidTime;
    }

    public long getValidateTime() {
        return validateTime;
    }

    public void setCardNum(String str) {
        this.cardNum = str;
    }

    public void setCardRefId(String str) {
        this.cardRefId = str;
    }

    public void setCodeOrderNum(String str) {
        this.codeOrderNum = str;
    }

    public void setCardAlias(String str) {
        this.cardAlias = str;
    }

    public void setIssuerName(String str) {
        this.issuerName = str;
    }

    public void setOrderTime(String str) {
        this.orderTime = str;
    }

    public void setQrCode(String str) {
        this.qrCode = str;
    }

    public void setPayeeName(String str) {
        this.payeeName = str;
    }

    public void setQrValidTime(String str) {
        this.qrValidTime = str;
    }

    public void setValidateTime(long validateTime) {
        this.validateTime = validateTime;
    }
}
