/*
 * Holds the values for a card status sync as private fields on CardServerBaseRequest, each read
 * and written through accessors that do no checks. Two fields each have two accessor pairs. status
 * is reached through both getCardStatus/setCardStatus and getStatus/setStatus, and productId
 * through both getProducrId/setProducrId and getProductId/setProductId. A write through either
 * name is seen by both readers, and the last write wins. Strings start null, ifNotify starts false
 * and cardType starts 0.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 同步卡状态请求参数
 *
 */
@KeepNotProguard
public class SyncCardStatusRequest extends CardServerBaseRequest {
    private String cardNumber;

    private String source;

    private String cardName;

    /**
     * The lower-case field behind setIssuerId and getIssuerId.
     */
    private String issuerid;

    private String aid;

    /**
     * A primitive, so it reads false until setIfNotify(true) is called.
     */
    private boolean ifNotify;

    private String productId;

    private String terminal;

    private String imei;

    private String cplc;

    private String moc;

    private String bindType;

    /**
     * An int card type that stays 0 until set.
     */
    private int cardType;

    private String panRefId;

    private String dpanid;

    /**
     * Backs both accessor pairs. For example, setCardStatus("A") followed by setStatus("B") makes
     * getCardStatus() return "B".
     */
    private String status;

    private String clientVersion;

    private String country;

    public String getAid() {
        return aid;
    }

    public String getBindType() {
        return bindType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardStatus() {
        return status;
    }

    public int getCardType() {
        return cardType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getCplc() {
        return cplc;
    }

    public String getDpanid() {
        return dpanid;
    }

    public String getImei() {
        return imei;
    }

    public String getIssuerId() {
        return issuerid;
    }

    public String getMoc() {
        return moc;
    }

    public String getPanRefId() {
        return panRefId;
    }

    public String getProducrId() {
        return productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminal() {
        return terminal;
    }

    public boolean isIfNotify() {
        return ifNotify;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardStatus(String cardStatus) {
        this.status = cardStatus;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDpanid(String dpanid) {
        this.dpanid = dpanid;
    }

    public void setIfNotify(boolean ifNotify) {
        this.ifNotify = ifNotify;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIssuerId(String issuerId) {
        this.issuerid = issuerId;
    }

    public void setMoc(String moc) {
        this.moc = moc;
    }

    public void setPanRefId(String panRefId) {
        this.panRefId = panRefId;
    }

    /**
     * Writes the same productId field that setProductId writes.
     */
    public void setProducrId(String productId) {
        this.productId = productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String cardStatus) {
        this.status = cardStatus;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

}
