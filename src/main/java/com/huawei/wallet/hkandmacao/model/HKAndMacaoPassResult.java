package com.huawei.wallet.hkandmacao.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

/**
 * Plain holder for one Hong Kong and Macao pass, used on a card and on the detail screen. No
 * setter checks its input, so every String field may be null. The birthdate and valid dates stay
 * in their stored string form, and the detail screen formats them when it shows them.
 */
public class HKAndMacaoPassResult extends CardBean {
    private String birthdate;
    private String cardName;
    private String firstSave;
    private String gender;
    private int logo;
    private String mPhotoPath;
    private String mainPhotoLabel;
    private String mainPhotoValue;
    private String minorPhotoLabel;
    private String minorPhotoValue;
    private String name;
    private String number;
    private String organizationPassId;
    private String title;
    private int type;
    private String updateTimeValue;
    private String valid;

    /**
     * Both constructors only forward to CardBean, so every pass field starts as null or 0 until a
     * setter runs.
     */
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

    /**
     * Holds the main photo as Base64 text. The detail screen decodes it and treats a failed decode
     * as a missing photo. The minor photo value works the same way.
     */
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

    public void setCardName(String str) {
        this.cardName = str;
    }

    public void setNumber(String str) {
        this.number = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setGender(String str) {
        this.gender = str;
    }

    public void setBirthdate(String str) {
        this.birthdate = str;
    }

    public void setValid(String str) {
        this.valid = str;
    }

    public void setLogo(int i) {
        this.logo = i;
    }

    public void setOrganizationPassId(String str) {
        this.organizationPassId = str;
    }

    public void setMainPhotoLabel(String str) {
        this.mainPhotoLabel = str;
    }

    public void setMainPhotoValue(String str) {
        this.mainPhotoValue = str;
    }

    public void setMinorPhotoLabel(String str) {
        this.minorPhotoLabel = str;
    }

    public void setMinorPhotoValue(String str) {
        this.minorPhotoValue = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setPhotoPath(String str) {
        this.mPhotoPath = str;
    }

    public void setFirstSave(String str) {
        this.firstSave = str;
    }

    public void setUpdateTimeValue(String str) {
        this.updateTimeValue = str;
    }

    public void setType(int i) {
        this.type = i;
    }
}
