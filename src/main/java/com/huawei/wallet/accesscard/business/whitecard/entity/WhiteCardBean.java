package com.huawei.wallet.accesscard.business.whitecard.entity;

import java.io.Serializable;

/**
 * 白卡实体Bean
 *
 */
public class WhiteCardBean implements Serializable {
    /**
     * Kept fixed so serialized beans stay readable when compatible fields are added.
     */
    private static final long serialVersionUID = -2835490643140460105L;

    /**
     * 白卡卡号
     */
    public String cardNumber;

    /**
     * 激活码
     */
    public String activationCode;

    /**
     * 备注
     */
    public String extraInfo;

    /**
     * 产品ID
     */
    public String passId;

    /**
     * 序列号
     */
    public String serialNumber;

    /**
     * get cardNumber
     * @return card number
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * get activationCode
     * @return activation code
     */
    public String getActivationCode() {
        return activationCode;
    }

    /**
     * get extraInfo
     * @return extra info
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * get serialNumber
     * @return serial number
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * set card number
     */
    public void setCardNumber(String cardNumber) {
        // Setters store values as given, including null or empty ones. The fields are public, so
        // they can also be set without these methods. WhiteCardOperator.setCardBean reads
        // serialNumber and passId from here.
        this.cardNumber = cardNumber;
    }

    /**
     * set activation code
     * @param activationCode activationCode
     */
    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    /**
     * set extra info
     * @param extraInfo extra Info
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * get pass Id
     * @return pass Id
     */
    public String getPassId() {
        return passId;
    }

    /**
     * set passId
     * @param passId passId
     */
    public void setPassId(String passId) {
        this.passId = passId;
    }

    /**
     * set serial Number
     * @param serialNumber serialNumber
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * NFC info of a CPU card
     */
    public String nfcInfo;

    /**
     * pass type id
     */
    public String passTypeId;

    /**
     * applet aid
     */
    public String aid;

    public String getNfcInfo() {
        return nfcInfo;
    }

    public void setNfcInfo(String nfcInfo) {
        this.nfcInfo = nfcInfo;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
