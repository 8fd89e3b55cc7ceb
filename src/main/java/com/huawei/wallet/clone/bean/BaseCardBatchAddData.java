/*
 * Serializable record of one card in a batch-add list: ids, issuer and product ids, display texts,
 * image urls, type codes, a check flag and a nested NotCardBatchAddCardDesc. Every member is a
 * plain getter and setter with no checks or conversion, so unset strings read null, ints 0 and the
 * flag false. Getters return the stored reference itself, so the nested description can be changed
 * through them.
 */
package com.huawei.wallet.clone.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class BaseCardBatchAddData implements Serializable {
    /**
     * Fixed so that instances serialized earlier still deserialize after compatible field changes;
     * changing it makes reading those older forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 495779073712255187L;
    private String aid;
    private String balance;
    private String bankIssuerID;
    private String bankProductID;
    /**
     * A raw int code: no named constants or range check apply, so any value is stored.
     */
    private int batchAddCardType;
    private String batchCardSource;
    private String cardCategory;
    private String cardFaceCloudCardTitle;
    private String cardFaceUrl;
    private int cardGroupType;
    private String cardLabel;
    private String cardLogoImageUrl;
    private String cardName;
    private String cardNum;
    private String cardRefId;
    private int cardType;
    /**
     * Defaults to false until setCheckStatus is called.
     */
    private boolean checkStatus;
    private String logoPicUrl;
    /**
     * Null when no description is set. It is serialized along with the record, which requires
     * NotCardBatchAddCardDesc to be Serializable too, or writing throws NotSerializableException.
     */
    private NotCardBatchAddCardDesc notAddReason;
    private String pictureUrl;
    private String referenceId;
    private String terminal;
    /**
     * Independent of cardGroupType; nothing here ties the two values together.
     */
    private int whiteCardGroupType;

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getBalance() {
        return this.balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBankIssuerID() {
        return this.bankIssuerID;
    }

    public void setBankIssuerID(String bankIssuerID) {
        this.bankIssuerID = bankIssuerID;
    }

    public String getBankProductID() {
        return this.bankProductID;
    }

    public void setBankProductID(String bankProductID) {
        this.bankProductID = bankProductID;
    }

    public int getBatchAddCardType() {
        return this.batchAddCardType;
    }

    public void setBatchAddCardType(int batchAddCardType) {
        this.batchAddCardType = batchAddCardType;
    }

    public String getCardCategory() {
        return this.cardCategory;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public int getCardGroupType() {
        return this.cardGroupType;
    }

    public void setCardGroupType(int cardGroupType) {
        this.cardGroupType = cardGroupType;
    }

    public String getCardLabel() {
        return this.cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public int getCardType() {
        return this.cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isCheckStatus() {
        return this.checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getLogoPicUrl() {
        return this.logoPicUrl;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public NotCardBatchAddCardDesc getNotAddReason() {
        return this.notAddReason;
    }

    /**
     * Stores the given object itself, so later changes to it show up in this record.
     */
    public void setNotAddReason(NotCardBatchAddCardDesc notAddReason) {
        this.notAddReason = notAddReason;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getReferenceId() {
        return this.referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public int getWhiteCardGroupType() {
        return this.whiteCardGroupType;
    }

    public void setWhiteCardGroupType(int whiteCardGroupType) {
        this.whiteCardGroupType = whiteCardGroupType;
    }

    public String getCardFaceUrl() {
        return this.cardFaceUrl;
    }

    public void setCardFaceUrl(String cardFaceUrl) {
        this.cardFaceUrl = cardFaceUrl;
    }

    public String getCardLogoImageUrl() {
        return this.cardLogoImageUrl;
    }

    public void setCardLogoImageUrl(String cardLogoImageUrl) {
        this.cardLogoImageUrl = cardLogoImageUrl;
    }

    public String getCardFaceCloudCardTitle() {
        return this.cardFaceCloudCardTitle;
    }

    public void setCardFaceCloudCardTitle(String cardFaceCloudCardTitle) {
        this.cardFaceCloudCardTitle = cardFaceCloudCardTitle;
    }

    public String getBatchCardSource() {
        return this.batchCardSource;
    }

    /**
     * Null or empty text is stored as given; no setter in this class validates.
     */
    public void setBatchCardSource(String batchCardSource) {
        this.batchCardSource = batchCardSource;
    }
}
