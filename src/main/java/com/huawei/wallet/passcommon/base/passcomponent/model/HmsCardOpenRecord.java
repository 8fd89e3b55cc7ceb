/*
 * Holds one card's opening record as a set of string fields with plain getters and setters. Every
 * value, including times, statuses and numbers, is stored and returned as the exact string given.
 * Nothing here parses or validates the fields, or relates them to each other.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

/**
 * 卡片开通纪录
 */

public class HmsCardOpenRecord {

    /**
     * adfCode and aid are independent strings; the class does not tie one to the other.
     */
    private String adfCode;

    private String aid;

    /**
     * The creation and last-modified times are strings, so any check of order or format is left to
     * the code that reads them.
     */
    private String adfCreateTime;

    private String lastModified;

    /**
     * The status fields have no defined set of values here; any string, or null, is accepted.
     */
    private String appletStatus;

    private String personalizedStatus;

    private String cardStatus;

    private String capStatus;

    private String modiParasStatus;

    /**
     * adfCardName and cardName are separate fields and may differ.
     */
    private String adfCardName;

    private String groupName;

    private String reserved;

    /**
     * cardNumber is a string, so leading zeros and any non-digit characters are kept as given.
     */
    private String cardNumber;

    private String issuerId;

    private String cplc;

    private String terminal;

    private String country;

    private String commuName;

    private String cardName;

    /**
     * source and cardType are free strings; this class defines no constants for them.
     */
    private String source;

    private String cardType;

    private String seid;

    /**
     * A getter returns null for any field that was never set, because no field is initialised.
     */
    public String getAdfCode() {
        return adfCode;
    }

    public String getAid() {
        return aid;
    }

    public String getAdfCreateTime() {
        return adfCreateTime;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getAppletStatus() {
        return appletStatus;
    }

    public String getPersonalizedStatus() {
        return personalizedStatus;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCapStatus() {
        return capStatus;
    }

    public String getModiParasStatus() {
        return modiParasStatus;
    }

    public String getAdfCardName() {
        return adfCardName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getReserved() {
        return reserved;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getCplc() {
        return cplc;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getCountry() {
        return country;
    }

    public String getCommuName() {
        return commuName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getSource() {
        return source;
    }

    public String getCardType() {
        return cardType;
    }

    public String getSeid() {
        return seid;
    }

    /**
     * Setters overwrite the previous value without checks, and passing null clears the field.
     */
    public void setAdfCode(String adfCode) {
        this.adfCode = adfCode;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAdfCreateTime(String adfCreateTime) {
        this.adfCreateTime = adfCreateTime;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setAppletStatus(String appletStatus) {
        this.appletStatus = appletStatus;
    }

    public void setPersonalizedStatus(String personalizedStatus) {
        this.personalizedStatus = personalizedStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCapStatus(String capStatus) {
        this.capStatus = capStatus;
    }

    public void setModiParasStatus(String modiParasStatus) {
        this.modiParasStatus = modiParasStatus;
    }

    public void setAdfCardName(String adfCardName) {
        this.adfCardName = adfCardName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCommuName(String commuName) {
        this.commuName = commuName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }
}
