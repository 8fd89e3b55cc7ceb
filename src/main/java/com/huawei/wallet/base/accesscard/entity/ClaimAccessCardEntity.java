/*
 * Mutable holder for the fields needed to claim an access card; no setter validates its input.
 * ClaimAccessCardOperator fills the pass id, pass type id, UID/ATQA, issuer id, card info and copy
 * card type from a pass, then passes the entity to claimAccessCrad. The other fields keep whatever
 * a caller set through setAcCardInfo, or their defaults.
 */
package com.huawei.wallet.base.accesscard.entity;

public class ClaimAccessCardEntity {
    private String cardNameColor;

    private String cardName;

    private String cardPicId;

    /**
     * Starts as false until a caller sets it.
     */
    private boolean defaultPassAc = false;

    /**
     * Starts as true, the only field with a true default.
     */
    private boolean phoneReadCard = true;

    private String passTypeId;

    private String passId;

    /**
     * Filled from the MCARDINFO pass field; on the health package path the operator may replace it
     * with a converted value.
     */
    private String mCardInfo;

    private String passGroup;

    /**
     * Filled from the pass field keyed UID|ATQA as one combined string.
     */
    private String uidAtqa;

    private String issuerId;

    private String aid;

    private String address;

    private String radioInfo;

    /**
     * Filled from COPYCARDTYPE; the operator also uses it as an input when converting the card
     * info.
     */
    private String copyCardType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String mAddress) {
        this.address = mAddress;
    }

    public String getRadioInfo() {
        return radioInfo;
    }

    public void setRadioInfo(String mRadioInfo) {
        this.radioInfo = mRadioInfo;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public void setPassTypeId(String mPassTypeId) {
        this.passTypeId = mPassTypeId;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String mPassId) {
        this.passId = mPassId;
    }

    public String getPassGroup() {
        return passGroup;
    }

    public void setPassGroup(String mPassGroup) {
        this.passGroup = mPassGroup;
    }

    public String getUidAtqa() {
        return uidAtqa;
    }

    public void setUidAtqa(String mUidAtqa) {
        this.uidAtqa = mUidAtqa;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String mIssuerId) {
        this.issuerId = mIssuerId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String mAid) {
        this.aid = mAid;
    }

    public void setCardName(String mCardName) {
        this.cardName = mCardName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardNameColor(String mCardNameColor) {
        this.cardNameColor = mCardNameColor;
    }

    public String getCardNameColor() {
        return cardNameColor;
    }

    /**
     * The accessor names use the PicID spelling, while the field is cardPicId.
     */
    public void setCardPicID(String mCardPicId) {
        this.cardPicId = mCardPicId;
    }

    public String getCardPicID() {
        return cardPicId;
    }

    public String getmCardInfo() {
        return mCardInfo;
    }

    public void setmCardInfo(String mCardInfo) {
        this.mCardInfo = mCardInfo;
    }

    public String getCopyCardType() {
        return copyCardType;
    }

    public void setCopyCardType(String copyCardType) {
        this.copyCardType = copyCardType;
    }

    public boolean isDefaultPassAc() {
        return defaultPassAc;
    }

    public void setDefaultPassAc(boolean defaultPassAc) {
        this.defaultPassAc = defaultPassAc;
    }

    public boolean isPhoneReadCard() {
        return phoneReadCard;
    }

    public void setPhoneReadCard(boolean phoneReadCard) {
        this.phoneReadCard = phoneReadCard;
    }
}
