/*
 * Describes one applied-for collection code as it is kept in the local store and handed to the
 * view after a successful apply. ReceiveCodeDBOperate writes only codeOrderNum, orderTime,
 * validateTime, cardRefId, issuerName and cardNum; the other fields travel in memory only. The
 * fields are public and the accessors work on the same state.
 */
package com.huawei.wallet.bankcard.receivecode.code.model.bean;

public class DBReceiveCodeItem {
    public String cardAlias;

    public String cardNum;

    public String cardRefId;

    /**
     * Key for insert-or-update: an item whose value is null or empty is never written to the
     * store.
     */
    public String codeOrderNum;

    public String issuerName;

    public String orderTime;

    public String payeeName;

    public String qrCode;

    /**
     * Text form of the validity period; the presenter converts the response value straight into
     * validateTime rather than setting this field.
     */
    public String qrValidTime;

    /**
     * Set by the presenter to the response's qrValidTime times 1000, so "120" gives 120000.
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

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCodeOrderNum(String codeOrderNum) {
        this.codeOrderNum = codeOrderNum;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setQrValidTime(String qrValidTime) {
        this.qrValidTime = qrValidTime;
    }

    public void setValidateTime(long validateTime) {
        this.validateTime = validateTime;
    }
}
