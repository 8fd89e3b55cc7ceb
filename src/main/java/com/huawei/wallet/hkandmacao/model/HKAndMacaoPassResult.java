/*
 * A plain data holder for one Hong Kong and Macao pass, built on CardBean, whose two constructors
 * hand a string or an int straight to the CardBean constructor. The fields hold holder details,
 * validity, the pass id, a title, a type, timestamps and two label/value photo pairs. The detail
 * activity fills one of these from OCR data and reads it back for display. No setter validates or
 * copies its input, so every String field stays null and every int stays 0 until it is set.
 */
package com.huawei.wallet.hkandmacao.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class HKAndMacaoPassResult extends CardBean {
    /**
     * Read by the detail screen through getBirthdate and passed to TimeUtils.formatDate before
     * display; the valid field below takes the same path.
     */
    private String birthdate;
    private String cardName;
    private String firstSave;
    private String gender;
    private int logo;
    private String mPhotoPath;
    private String mainPhotoLabel;
    /**
     * The detail screen decodes this value as a Base64 image; when decoding gives null it hides
     * nothing but reports a failed detail result. minorPhotoValue follows the same rule.
     */
    private String mainPhotoValue;
    private String minorPhotoLabel;
    private String minorPhotoValue;
    private String name;
    /**
     * Shown as the license number and also handed to the copy button's listener, so both read the
     * same value.
     */
    private String number;
    private String organizationPassId;
    private String title;
    private int type;
    private String updateTimeValue;
    private String valid;

    public HKAndMacaoPassResult(String str) {
        super(str);
    }

    public HKAndMacaoPassResult(int i) {
        super(i);
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getNumber() {
        return this.number;
    }

    public String getName() {
        return this.name;
    }

    public String getGender() {
        return this.gender;
    }

    public String getBirthdate() {
        return this.birthdate;
    }

    public String getValid() {
        return this.valid;
    }

    public int getLogo() {
        return this.logo;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public String getMainPhotoLabel() {
        return this.mainPhotoLabel;
    }

    public String getMainPhotoValue() {
        return this.mainPhotoValue;
    }

    public String getMinorPhotoLabel() {
        return this.minorPhotoLabel;
    }

    public String getMinorPhotoValue() {
        return this.minorPhotoValue;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the field stored under the name mPhotoPath; setPhotoPath writes that same field.
     */
    public String getPhotoPath() {
        return this.mPhotoPath;
    }

    public String getFirstSave() {
        return this.firstSave;
    }

    public String getUpdateTimeValue() {
        return this.updateTimeValue;
    }

    public int getType() {
        return this.type;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setMainPhotoLabel(String mainPhotoLabel) {
        this.mainPhotoLabel = mainPhotoLabel;
    }

    public void setMainPhotoValue(String mainPhotoValue) {
        this.mainPhotoValue = mainPhotoValue;
    }

    public void setMinorPhotoLabel(String minorPhotoLabel) {
        this.minorPhotoLabel = minorPhotoLabel;
    }

    public void setMinorPhotoValue(String minorPhotoValue) {
        this.minorPhotoValue = minorPhotoValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhotoPath(String photoPath) {
        this.mPhotoPath = photoPath;
    }

    public void setFirstSave(String firstSave) {
        this.firstSave = firstSave;
    }

    public void setUpdateTimeValue(String updateTimeValue) {
        this.updateTimeValue = updateTimeValue;
    }

    public void setType(int type) {
        this.type = type;
    }
}
