/*
 * Describes one enrolled card from a read-card query: the enroll id, card number, name, image URL
 * and status, plus app ids. Every public field has a getter and setter. issuerId, createTime and
 * bindAppPkg are private, have setters only, and nothing in this class reads them.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ReadCardEnrollBean {
    public String enrollId;
    public String cardNo;
    public String cardName;
    public String cardImageUrl;
    public String cardStatus;

    public String getEnrollId() {
        return this.enrollId;
    }

    public String getCardStatus() {
        return this.cardStatus;
    }

    public String getCardImageUrl() {
        return this.cardImageUrl;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * oriAppId and appId are two independent fields, and neither setter touches the other.
     */
    private String oriAppId;

    public String getOriAppId() {
        return this.oriAppId;
    }

    public void setOriAppId(String oriAppId) {
        this.oriAppId = oriAppId;
    }
    /**
     * Has a setter but no getter, so a value stored here cannot be read back through this class.
     */
    private String issuerId;

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
    private String createTime;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    private String bindAppPkg;

    public void setBindAppPkg(String bindAppPkg) {
        this.bindAppPkg = bindAppPkg;
    }
    private String appId;

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
