/*
 * Plain holder of eleven String fields describing one card entry, covering the bank's name, code
 * and logo, the card picture, binding and type attributes, and encrypted data, each with a plain
 * getter and setter. Nothing is validated or converted. Every field starts null and stays null
 * until its setter runs, so callers must handle null for any value. CARD_FLAG_HW is the only
 * constant value the class defines.
 */
package com.huawei.wallet.bankcard.common.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 卡列表接口返回model
 *
 */
@KeepNotProguard
public class Token2CardInfo {
    /**
     * hwCardFlag is a String, so comparing it with this constant needs equals, e.g.
     * CARD_FLAG_HW.equals(info.getHwCardFlag()), which returns false rather than throwing when the
     * flag is null.
     */
    public static final String CARD_FLAG_HW = "1";

    private String bankLogo;

    private String cardPic;

    private String cardAttr;

    private String bindType;

    private String hwCardFlag;

    private String bankName;

    private String supportedCardType;

    private String span;

    private String bankCode;

    /**
     * Held as an opaque String; this class neither encrypts nor decrypts it.
     */
    private String encryptedData;

    private String spanRefId;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBindType() {
        return bindType;
    }

    public String getCardAttr() {
        return cardAttr;
    }

    public String getCardPic() {
        return cardPic;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getHwCardFlag() {
        return hwCardFlag;
    }

    public String getSpan() {
        return span;
    }

    public String getSpanRefId() {
        return spanRefId;
    }

    public String getSupportedCardType() {
        return supportedCardType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setCardAttr(String cardAttr) {
        this.cardAttr = cardAttr;
    }

    public void setCardPic(String cardPic) {
        this.cardPic = cardPic;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setHwCardFlag(String hwCardFlag) {
        this.hwCardFlag = hwCardFlag;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }

    public void setSupportedCardType(String supportedCardType) {
        this.supportedCardType = supportedCardType;
    }
}
