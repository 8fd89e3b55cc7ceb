/*
 * A mutable data holder for one driver-card record, built on CardBean so it can be handed to any
 * code that takes a CardBean. Most details are kept as a pair of strings, a caption in the Label
 * field and the content in the matching Value field. Callers construct it with either a string id
 * or an int image id, then fill the fields through the setters. No method validates, converts or
 * links fields, so a getter returns exactly what the last setter stored, or the Java default if
 * none did.
 */
package com.huawei.wallet.driver.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

/**
 * Every state change goes through the plain setters below, so two holders of the same instance see
 * each other's writes.
 */
public class DriverDataBean extends CardBean {
    /**
     * Label and Value strings are stored independently, so nothing keeps a caption and its content
     * in step; a caller may set one and leave the other null.
     */
    private String birthDateLabel;
    private String birthDateValue;
    private String carClassLabel;
    private String carClassValue;
    private String cardName;
    private String driverMainPhotoLabel;
    private String driverMainPhotoValue;
    private String driverMinorPhotoLabel;
    private String driverMinorPhotoValue;
    /**
     * Unlike the photo Label/Value pairs above, this path has no caption field and is read and
     * written on its own.
     */
    private String driverPhotoPath;
    private String fileIdLabel;
    private String fileIdValue;
    /**
     * Held as a String rather than a boolean, so any text, including null, is accepted and
     * returned unchanged.
     */
    private String firstSave;
    private String idLabel;
    private String idValue;
    /**
     * An int that stays 0 until setLogo is called, since Java zero-initialises int fields.
     */
    private int logo;
    private String nameLabel;
    private String nameValue;
    private String organizationPassId;
    private String sexLabel;
    private String sexValue;
    private String startDateLabel;
    private String startDateValue;
    private String title;
    /**
     * Also defaults to 0, and no range is enforced, so any int a caller passes is kept.
     */
    private int type;
    /**
     * Kept as raw text with no parsing, so its format is whatever the caller supplied.
     */
    private String updateTimeValue;
    private String validDateLabel;
    private String validDateValue;

    /**
     * Only the id goes to the superclass; every field of this class starts as null or 0 until a
     * setter runs.
     */
    public DriverDataBean(String walletBaseId) {
        super(walletBaseId);
    }

    /**
     * Java picks this overload for an int argument and the one above for a String, so a call with
     * a literal null matches only the String version.
     */
    public DriverDataBean(int imageId) {
        super(imageId);
    }

    /**
     * Accessors do no checks or copying; because String is immutable, returning the stored
     * reference cannot let callers change it.
     */
    public String getFirstSave() {
        return this.firstSave;
    }

    public void setFirstSave(String firstSave) {
        this.firstSave = firstSave;
    }

    public String getBirthDateLabel() {
        return this.birthDateLabel;
    }

    public void setBirthDateLabel(String birthDateLabel) {
        this.birthDateLabel = birthDateLabel;
    }

    public String getBirthDateValue() {
        return this.birthDateValue;
    }

    public void setBirthDateValue(String birthDateValue) {
        this.birthDateValue = birthDateValue;
    }

    public String getCarClassLabel() {
        return this.carClassLabel;
    }

    public void setCarClassLabel(String carClassLabel) {
        this.carClassLabel = carClassLabel;
    }

    public String getCarClassValue() {
        return this.carClassValue;
    }

    public void setCarClassValue(String carClassValue) {
        this.carClassValue = carClassValue;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDriverMainPhotoLabel() {
        return this.driverMainPhotoLabel;
    }

    public void setDriverMainPhotoLabel(String driverMainPhotoLabel) {
        this.driverMainPhotoLabel = driverMainPhotoLabel;
    }

    public String getDriverMainPhotoValue() {
        return this.driverMainPhotoValue;
    }

    public void setDriverMainPhotoValue(String driverMainPhotoValue) {
        this.driverMainPhotoValue = driverMainPhotoValue;
    }

    public String getDriverMinorPhotoLabel() {
        return this.driverMinorPhotoLabel;
    }

    public void setDriverMinorPhotoLabel(String driverMinorPhotoLabel) {
        this.driverMinorPhotoLabel = driverMinorPhotoLabel;
    }

    public String getDriverMinorPhotoValue() {
        return this.driverMinorPhotoValue;
    }

    public void setDriverMinorPhotoValue(String driverMinorPhotoValue) {
        this.driverMinorPhotoValue = driverMinorPhotoValue;
    }

    public String getDriverPhotoPath() {
        return this.driverPhotoPath;
    }

    public void setDriverPhotoPath(String driverPhotoPath) {
        this.driverPhotoPath = driverPhotoPath;
    }

    public String getFileIdLabel() {
        return this.fileIdLabel;
    }

    public void setFileIdLabel(String fileIdLabel) {
        this.fileIdLabel = fileIdLabel;
    }

    public String getFileIdValue() {
        return this.fileIdValue;
    }

    public void setFileIdValue(String fileIdValue) {
        this.fileIdValue = fileIdValue;
    }

    public String getIdLabel() {
        return this.idLabel;
    }

    public void setIdLabel(String idLabel) {
        this.idLabel = idLabel;
    }

    public String getIdValue() {
        return this.idValue;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    /**
     * A plain int copy, so the caller gets the value and cannot change the field through it.
     */
    public int getLogo() {
        return this.logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getNameLabel() {
        return this.nameLabel;
    }

    public void setNameLabel(String nameLabel) {
        this.nameLabel = nameLabel;
    }

    public String getNameValue() {
        return this.nameValue;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public String getSexLabel() {
        return this.sexLabel;
    }

    public void setSexLabel(String sexLabel) {
        this.sexLabel = sexLabel;
    }

    public String getSexValue() {
        return this.sexValue;
    }

    public void setSexValue(String sexValue) {
        this.sexValue = sexValue;
    }

    public String getStartDateLabel() {
        return this.startDateLabel;
    }

    public void setStartDateLabel(String startDateLabel) {
        this.startDateLabel = startDateLabel;
    }

    public String getStartDateValue() {
        return this.startDateValue;
    }

    public void setStartDateValue(String startDateValue) {
        this.startDateValue = startDateValue;
    }

    /**
     * Stored apart from cardName, and neither one is derived from the other.
     */
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateTimeValue() {
        return this.updateTimeValue;
    }

    public void setUpdateTimeValue(String updateTimeValue) {
        this.updateTimeValue = updateTimeValue;
    }

    public String getValidDateLabel() {
        return this.validDateLabel;
    }

    public void setValidDateLabel(String validDateLabel) {
        this.validDateLabel = validDateLabel;
    }

    public String getValidDateValue() {
        return this.validDateValue;
    }

    public void setValidDateValue(String validDateValue) {
        // Like the other setters, this overwrites the previous value with no check, so passing
        // null clears the field.
        this.validDateValue = validDateValue;
    }
}
