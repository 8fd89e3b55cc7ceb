/*
 * Carries the data for migrating one bank card as a single Serializable object: card tail digits,
 * issuer, card type, client pass and its type, and a nested MigrateBindCardElement with bind
 * details. Every field has a plain getter and setter with no checks.
 */
package com.huawei.wallet.bankcard.devicemanager.model.bean;

import java.io.Serializable;

public class MigrateBankCardIntentData implements Serializable {
    /**
     * The key string has the same text as the constant's own name.
     */
    public static final String MIGRATE_BANK_CARD_INTENT_DATA_KEY = "MIGRATE_BANK_CARD_INTENT_DATA_KEY";

    /**
     * Fixed serialization identity; Java deserialization rejects a stream whose stored value
     * differs.
     */
    private static final long serialVersionUID = 1097142397199488472L;

    private String cardNumEndFour;

    private String issuerId;

    private int cardType;

    private String clientPass;

    private int clientPassType;

    /**
     * Nested bind data, exposed as getMigrateBindCardElement and setMigrateBindCardElement rather
     * than by the field name. It is Serializable too, so it is written along with this object.
     */
    private MigrateBindCardElement bindCardElement;

    private String issuerName;

    private String migrateCardId;

    /**
     * These three booleans start false and migrateType starts at 0. cardType and clientPassType
     * are also 0 until set, so an unset object still reads consistently.
     */
    private boolean huaweiCard = false;

    private boolean noPay = false;

    private int migrateType = 0;

    private boolean userEnterCardNum = false;

    public String getCardNumEndFour() {
        return cardNumEndFour;
    }

    public void setCardNumEndFour(String cardNumEndFour) {
        this.cardNumEndFour = cardNumEndFour;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getClientPass() {
        return clientPass;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public int getClientPassType() {
        return clientPassType;
    }

    public void setClientPassType(int clientPassType) {
        this.clientPassType = clientPassType;
    }

    public MigrateBindCardElement getMigrateBindCardElement() {
        return bindCardElement;
    }

    public void setMigrateBindCardElement(MigrateBindCardElement bindCardElement) {
        this.bindCardElement = bindCardElement;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public boolean isNoPay() {
        return noPay;
    }

    public void setNoPay(boolean noPay) {
        this.noPay = noPay;
    }

    public int getMigrateType() {
        return migrateType;
    }

    public void setMigrateType(int migrateType) {
        this.migrateType = migrateType;
    }

    public boolean isUserEnterCardNum() {
        return userEnterCardNum;
    }

    public void setUserEnterCardNum(boolean userEnterCardNum) {
        this.userEnterCardNum = userEnterCardNum;
    }

    public String getMigrateCardId() {
        return migrateCardId;
    }

    public void setMigrateCardId(String migrateCardId) {
        this.migrateCardId = migrateCardId;
    }

    public boolean isHuaweiCard() {
        return huaweiCard;
    }

    public void setHuaweiCard(boolean huaweiCard) {
        this.huaweiCard = huaweiCard;
    }
}
