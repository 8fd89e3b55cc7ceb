/*
 * Carries the display data for one ID card entry on top of CardBean. Many fields come in pairs
 * ending in Label and Value, covering the name, sex, birth date, ID number, valid date, update
 * time and the front, back and composite photos. The address has only a value field. Every field
 * is a plain property with no validation. Strings start null and the two ints, logo and type,
 * start at 0 until a setter runs.
 */
package com.huawei.wallet.idcard.pass.bean;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class IDCardDataBean extends CardBean {
    /**
     * Unlike the paired fields, the address has no Label counterpart, so code that walks the
     * label/value pairs must handle it separately.
     */
    private String addressValue;
    private String backPhotoLabel;
    /**
     * Photo values are Strings, not the Bitmap objects used by OcrCheckResult and OcrResultInfo,
     * so an image taken from those beans has to be converted before it can be stored here.
     */
    private String backPhotoValue;
    private String birthDateLabel;
    private String birthDateValue;
    private String cardName;
    private String compositePhotoLabel;
    private String compositePhotoValue;
    /**
     * This is a String, not a boolean. IDCardLicenseContant defines FIRST_SAVE_KEY with the same
     * text, "firstSave", and "1"/"0" status strings.
     */
    private String firstSave;
    private String frontPhotoLabel;
    private String frontPhotoValue;
    private String idNumberLabel;
    private String idNumberValue;
    /**
     * The logo is an int and defaults to 0, so an unset logo cannot be told apart from a logo
     * whose value really is 0.
     */
    private int logo;
    private String nameLabel;
    private String nameValue;
    private String organizationPassId;
    /**
     * The two photo add type fields share their names with IDCardLicenseContant's
     * PHOTO_ADD_TYPE_KEY "photoAddType" and PHOTO_ADD_TYPE_SEC_KEY "photoAddTypeSec". That file's
     * PHOTO_ADD_TYPE_ALT_KEY holds the same text as well.
     */
    private String photoAddType;
    private String photoAddTypeSec;
    private String sexLabel;
    private String sexValue;
    private String title;
    /**
     * The type is an int that defaults to 0. That is the same value as
     * IDCardLicenseContant.SIDE_TYPE_FRONT, though nothing in this class links the two.
     */
    private int type;
    private String updateTimeLabel;
    private String updateTimeValue;
    private String validDateLabel;
    private String validDateValue;
    /**
     * The field name lacks the "is" prefix found in IDCardLicenseContant.VERIFIED_BY_CTID_KEY
     * ("isVerifiedbyCtid"), so mapping code must not build the key from the field name.
     */
    private String verifiedbyCtid;

    /**
     * The String and int constructors each forward the id unchanged to the matching CardBean
     * constructor and set nothing else, so every own field starts at its default.
     */
    public IDCardDataBean(String id) {
        super(id);
    }

    public IDCardDataBean(int id) {
        super(id);
    }

    /**
     * Each getter returns the stored value as-is, which is null for any string that was never set.
     */
    public String getAddressValue() {
        return this.addressValue;
    }

    public String getBackPhotoLabel() {
        return this.backPhotoLabel;
    }

    public String getBackPhotoValue() {
        return this.backPhotoValue;
    }

    public String getBirthDateLabel() {
        return this.birthDateLabel;
    }

    public String getBirthDateValue() {
        return this.birthDateValue;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCompositePhotoLabel() {
        return this.compositePhotoLabel;
    }

    public String getCompositePhotoValue() {
        return this.compositePhotoValue;
    }

    public String getFirstSave() {
        return this.firstSave;
    }

    public String getFrontPhotoLabel() {
        return this.frontPhotoLabel;
    }

    public String getFrontPhotoValue() {
        return this.frontPhotoValue;
    }

    public String getIdNumberLabel() {
        return this.idNumberLabel;
    }

    public String getIdNumberValue() {
        return this.idNumberValue;
    }

    public int getLogo() {
        return this.logo;
    }

    public String getNameLabel() {
        return this.nameLabel;
    }

    public String getNameValue() {
        return this.nameValue;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public String getPhotoAddType() {
        return this.photoAddType;
    }

    public String getPhotoAddTypeSec() {
        return this.photoAddTypeSec;
    }

    public String getSexLabel() {
        return this.sexLabel;
    }

    public String getSexValue() {
        return this.sexValue;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getUpdateTimeLabel() {
        return this.updateTimeLabel;
    }

    public String getUpdateTimeValue() {
        return this.updateTimeValue;
    }

    public String getValidDateLabel() {
        return this.validDateLabel;
    }

    public String getValidDateValue() {
        return this.validDateValue;
    }

    public String getVerifiedbyCtid() {
        return this.verifiedbyCtid;
    }

    /**
     * Setters store the argument without checks, so null or empty strings replace earlier values
     * silently.
     */
    public void setAddressValue(String addressValue) {
        this.addressValue = addressValue;
    }

    public void setBackPhotoLabel(String backPhotoLabel) {
        this.backPhotoLabel = backPhotoLabel;
    }

    public void setBackPhotoValue(String backPhotoValue) {
        this.backPhotoValue = backPhotoValue;
    }

    public void setBirthDateLabel(String birthDateLabel) {
        this.birthDateLabel = birthDateLabel;
    }

    public void setBirthDateValue(String birthDateValue) {
        this.birthDateValue = birthDateValue;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCompositePhotoLabel(String compositePhotoLabel) {
        this.compositePhotoLabel = compositePhotoLabel;
    }

    public void setCompositePhotoValue(String compositePhotoValue) {
        this.compositePhotoValue = compositePhotoValue;
    }

    public void setFirstSave(String firstSave) {
        this.firstSave = firstSave;
    }

    public void setFrontPhotoLabel(String frontPhotoLabel) {
        this.frontPhotoLabel = frontPhotoLabel;
    }

    public void setFrontPhotoValue(String frontPhotoValue) {
        this.frontPhotoValue = frontPhotoValue;
    }

    public void setIdNumberLabel(String idNumberLabel) {
        this.idNumberLabel = idNumberLabel;
    }

    public void setIdNumberValue(String idNumberValue) {
        this.idNumberValue = idNumberValue;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setNameLabel(String nameLabel) {
        this.nameLabel = nameLabel;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setPhotoAddType(String photoAddType) {
        this.photoAddType = photoAddType;
    }

    public void setPhotoAddTypeSec(String photoAddTypeSec) {
        this.photoAddTypeSec = photoAddTypeSec;
    }

    public void setSexLabel(String sexLabel) {
        this.sexLabel = sexLabel;
    }

    public void setSexValue(String sexValue) {
        this.sexValue = sexValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTimeLabel(String updateTimeLabel) {
        this.updateTimeLabel = updateTimeLabel;
    }

    public void setUpdateTimeValue(String updateTimeValue) {
        this.updateTimeValue = updateTimeValue;
    }

    public void setValidDateLabel(String validDateLabel) {
        this.validDateLabel = validDateLabel;
    }

    public void setValidDateValue(String validDateValue) {
        this.validDateValue = validDateValue;
    }

    /**
     * This is the last setter; like the others, it keeps no history and a later call overwrites
     * the earlier value.
     */
    public void setVerifiedbyCtid(String verifiedbyCtid) {
        this.verifiedbyCtid = verifiedbyCtid;
    }
}
