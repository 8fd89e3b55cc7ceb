package com.huawei.petalpay.userapp.function.cashier.model.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 付款码付款方式
 *
 */
@KeepNotProguard
public class IAPCardBean {

    /**
     * bankCode
     */
    private String bankCode;

    /**
     * brand
     */
    private String brand;

    /**
     * cardHash
     */
    private String cardHash;

    /**
     * cardName
     */
    private String cardName;

    /**
     * cardNum
     */
    private String cardNum;

    /**
     * cardTag
     */
    private String cardTag;

    /**
     * cardType
     */
    private String cardType;

    /**
     * extInfo
     */
    private String extInfo;

    /**
     * logoUrl
     */
    private String logoUrl;

    /**
     * getBankCode
     *
     * @return bankCode
     */
    public String getBankCode() {
        // All fields are plain strings with no validation or defaults and stay null until set.
        // Unlike ExistCardInfo, this class is not Parcelable and has no JSON helpers.
        return bankCode;
    }

    /**
     * getBrand
     *
     * @return brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * getCardHash
     *
     * @return cardHash
     */
    public String getCardHash() {
        return cardHash;
    }

    /**
     * getCardName
     *
     * @return cardName
     */
    public String getCardName() {
        return cardName;
    }


    /**
     * CardNum
     *
     * @return cardNum
     */
    public String getCardNum() {
        return cardNum;
    }

    /**
     * getCardTag
     *
     * @return cardTag
     */
    public String getCardTag() {
        return cardTag;
    }

    /**
     * getCardType
     *
     * @return cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * getExtInfo
     *
     * @return extInfo
     */
    public String getExtInfo() {
        return extInfo;
    }

    /**
     * getLogoUrl
     *
     * @return logoUrl
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * 设置bankCode
     *
     * @param bankCode bankCode
     */
    public void setBankCode(String bankCode) {
        // Setters store the value as given; null and empty strings are accepted.
        this.bankCode = bankCode;
    }

    /**
     * 设置brand
     *
     * @param brand brand
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * 设置cardHash
     *
     * @param cardHash cardHash
     */
    public void setCardHash(String cardHash) {
        this.cardHash = cardHash;
    }

    /**
     * 设置cardName
     *
     * @param cardName cardName
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * 设置cardNum
     *
     * @param cardNum cardNum
     */
    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    /**
     * 设置cardTag
     *
     * @param cardTag cardTag
     */
    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    /**
     * 设置cardType
     *
     * @param cardType cardType
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * 设置extInfo
     *
     * @param extInfo extInfo
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * 设置logoUrl
     *
     * @param logoUrl logoUrl
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
