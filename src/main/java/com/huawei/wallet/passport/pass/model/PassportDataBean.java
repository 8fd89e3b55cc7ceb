/*
 * Holds the display data for one passport card as a CardBean subclass. Logo and type are ints. The
 * organization pass id, title, card name, first-save and update-time are strings. Photo, name,
 * sex, birth date, valid date, id and pinyin each have a label and value string pair. Every member
 * besides the constructors is a plain getter or setter with no checks, so whatever is set, null
 * included, comes back unchanged. Callers pick one of the two constructors and then fill the bean
 * field by field.
 */
package com.huawei.wallet.passport.pass.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class PassportDataBean extends CardBean{

    /**
     * Kept as an int, unlike the text fields, and any int value is accepted by setLogo.
     */
    private  int logo;
    private  String organizationPassId;
    private  String title;
    private  String cardName;
    private  String firstSave;
    private  String updateTimeValue;
    /**
     * Each Label field pairs with a Value field of the same prefix, such as nameLabel with
     * nameValue. The two are set independently, so nothing keeps a pair in step.
     */
    private  String passportphotoLabel;
    private  String nameLabel;
    private  String nameValue;
    private  String sexLabel;
    private  String sexValue;
    private  String birthDateLabel;
    private  String birthDateValue;
    private  String validDateLabel;
    private  String validDateValue;
    private  String idLabel;
    private  String idValue;
    private  String pinyinLabel;
    private  String pinyinValue;
    /**
     * The photo has both a path and a separate value string. These are set and read independently
     * of each other and of passportphotoLabel.
     */
    private  String passportphotoPath;
    private  String passportphotoValue;
    /**
     * Kept as an int, and setType stores any value without a range check.
     */
    private  int type;

    /**
     * Passes the template id string to the CardBean constructor. No field of this class is set
     * here, so every string starts as null and both ints start at 0.
     */
    public PassportDataBean(String templateId) {
        super(templateId);
    }

    /**
     * Java picks this constructor over the String one by argument type. The int goes to the other
     * CardBean constructor, and this class's fields are again left at their defaults.
     */
    public PassportDataBean(int isNew) {
        super(isNew);
    }

    public String getBirthDateLabel() {
        return birthDateLabel;
    }

    public String getBirthDateValue() {
        return birthDateValue;
    }

    public String getCardName() {
        return cardName;
    }

    public String getFirstSave() {
        return firstSave;
    }

    public String getIdLabel() {
        return idLabel;
    }

    public String getIdValue() {
        return idValue;
    }

    public int getLogo() {
        return logo;
    }

    public String getNameLabel() {
        return nameLabel;
    }

    public String getNameValue() {
        return nameValue;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public String getPassportphotoLabel() {
        return passportphotoLabel;
    }

    public String getPassportphotoPath() {
        return passportphotoPath;
    }

    public String getPassportphotoValue() {
        return passportphotoValue;
    }

    public String getPinyinLabel() {
        return pinyinLabel;
    }

    public String getPinyinValue() {
        return pinyinValue;
    }

    public String getSexLabel() {
        return sexLabel;
    }

    public String getSexValue() {
        return sexValue;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTimeValue() {
        return updateTimeValue;
    }

    public String getValidDateLabel() {
        return validDateLabel;
    }

    public String getValidDateValue() {
        return validDateValue;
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

    public void setFirstSave(String firstSave) {
        this.firstSave = firstSave;
    }

    public void setIdLabel(String idLabel) {
        this.idLabel = idLabel;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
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

    public void setPassportphotoLabel(String passportphotoLabel) {
        this.passportphotoLabel = passportphotoLabel;
    }

    /**
     * Only stores the string; no file is read or checked here.
     */
    public void setPassportphotoPath(String passportphotoPath) {
        this.passportphotoPath = passportphotoPath;
    }

    public void setPassportphotoValue(String passportphotoValue) {
        this.passportphotoValue = passportphotoValue;
    }

    public void setPinyinLabel(String pinyinLabel) {
        this.pinyinLabel = pinyinLabel;
    }

    public void setPinyinValue(String pinyinValue) {
        this.pinyinValue = pinyinValue;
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

    public void setUpdateTimeValue(String updateTimeValue) {
        this.updateTimeValue = updateTimeValue;
    }

    public void setValidDateLabel(String validDateLabel) {
        this.validDateLabel = validDateLabel;
    }

    public void setValidDateValue(String validDateValue) {
        this.validDateValue = validDateValue;
    }
}
