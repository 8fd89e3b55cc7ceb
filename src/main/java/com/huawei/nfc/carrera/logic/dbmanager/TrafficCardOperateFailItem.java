/*
 * Plain mutable holder for one operation-failure record, the row unit that
 * TrafficCardOperaFailOperator reads and writes. The public fields are the persisted columns; the
 * private fields suggest, errorReason, errorDetail and recoveryType are not written by the
 * operator.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

public class TrafficCardOperateFailItem {
    public String address;
    public String analyzeDesc;
    public String buttonType;
    /**
     * Persisted as the isfreecard integer column; stays 0 unless a setter or a stored row sets it.
     */
    public int freeCard = 0;
    /**
     * Persisted as text and read back with parseBoolean, so only a stored "true" restores it to
     * true.
     */
    public boolean isTwoStage = false;
    public String issuerId;
    public String reason;
    public String solution;
    public String suggestNew;
    public String tips;

    public String getAddress() {
        return this.address;
    }

    public String getAnalyzeDesc() {
        return this.analyzeDesc;
    }

    public String getButtonType() {
        return this.buttonType;
    }

    public int getFreeCard() {
        return this.freeCard;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getReason() {
        return this.reason;
    }

    public String getSolution() {
        return this.solution;
    }

    public String getSuggestNew() {
        return this.suggestNew;
    }

    public String getTips() {
        return this.tips;
    }

    public boolean isTwoStage() {
        return this.isTwoStage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnalyzeDesc(String analyzeDesc) {
        this.analyzeDesc = analyzeDesc;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public void setFreeCard(int freeCard) {
        this.freeCard = freeCard;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setSuggestNew(String suggestNew) {
        this.suggestNew = suggestNew;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTwoStage(boolean isTwoStage) {
        this.isTwoStage = isTwoStage;
    }

    /**
     * Set through setters only and not among the columns the operator writes, so they are lost
     * once a record is stored and read back.
     */
    private String suggest;
    private String errorReason;
    private String errorDetail;

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * Not persisted by the operator either, so a record loaded from the table has it null.
     */
    private String recoveryType;

    public String getRecoveryType() {
        return recoveryType;
    }

    public void setRecoveryType(String recoveryType) {
        this.recoveryType = recoveryType;
    }
}
