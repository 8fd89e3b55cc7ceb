/*
 * Holds one driving-licence card as a mutable bean on top of CardBean: each field pairs a label
 * string with a value string, alongside two photo entries, a photo path, identifiers and two int
 * fields. Every field is written only through its setter and read only through its getter, with no
 * validation, conversion or copying, so a null or empty value set by a caller is returned
 * unchanged. The detail screen reads the value fields into its text boxes, decodes the two photo
 * values as base64 images and stores the whole object in its saved-instance bundle with
 * putSerializable, so the type has to stay serializable.
 */
package com.huawei.wallet.driving.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

/**
 * Each on-screen field is kept as a Label/Value pair so a caption and its content travel together,
 * and nothing ties a label to its value beyond the naming.
 */
public class DrivingDataBean extends CardBean {
    private String cardName;
    private String characterLabel;
    private String characterValue;
    private String drivingMainPhotoLabel;
    private String drivingMainPhotoValue;
    private String drivingMinorPhotoLabel;
    private String drivingMinorPhotoValue;
    /**
     * Kept apart from the two photo Value fields; the detail screen builds its images from those
     * values and never reads this path.
     */
    private String drivingPhotoPath;
    private String engineNOLabel;
    private String engineNOValue;
    /**
     * Stored as a String rather than a boolean, so any meaning beyond the text itself is up to the
     * code that sets it.
     */
    private String firstSave;
    private String issueDateLabel;
    private String issueDateValue;
    /**
     * Plain int with no range check; it defaults to 0 until setLogo is called.
     */
    private int logo;
    private String modelLabel;
    private String modelValue;
    /**
     * Read back through getOrganizationPassId; nothing in this class links it to the other fields.
     */
    private String organizationPassId;
    private String ownerLabel;
    private String ownerValue;
    private String plateNOLabel;
    private String plateNOValue;
    private String registerDateLabel;
    private String registerDateValue;
    private String title;
    /**
     * Separate from typeLabel and typeValue; it defaults to 0 and is never derived from them.
     */
    private int type;
    private String typeLabel;
    private String typeValue;
    private String updateTimeValue;
    private String vinLabel;
    private String vinValue;

    /**
     * Hands the string straight to CardBean. The detail screen builds its starting bean as new
     * DrivingDataBean((String) null), so this constructor must accept null.
     */
    public DrivingDataBean(String str) {
        super(str);
    }

    /**
     * Hands the int straight to CardBean and sets no field of this class, so every String field
     * starts as null and logo and type start at 0.
     */
    public DrivingDataBean(int i) {
        super(i);
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCharacterLabel() {
        return this.characterLabel;
    }

    public String getCharacterValue() {
        return this.characterValue;
    }

    public String getDrivingMainPhotoLabel() {
        return this.drivingMainPhotoLabel;
    }

    /**
     * The detail screen passes this to BitmapUtils.base64ToBitmap, so it is expected to hold
     * base64 image data; when it does not decode, that screen logs an error and reports the
     * failure.
     */
    public String getDrivingMainPhotoValue() {
        return this.drivingMainPhotoValue;
    }

    public String getDrivingMinorPhotoLabel() {
        return this.drivingMinorPhotoLabel;
    }

    /**
     * Decoded the same way as the main photo value; if it fails, the detail screen hides the back
     * thumbnail.
     */
    public String getDrivingMinorPhotoValue() {
        return this.drivingMinorPhotoValue;
    }

    public String getDrivingPhotoPath() {
        return this.drivingPhotoPath;
    }

    public String getEngineNOLabel() {
        return this.engineNOLabel;
    }

    public String getEngineNOValue() {
        return this.engineNOValue;
    }

    public String getFirstSave() {
        return this.firstSave;
    }

    public String getIssueDateLabel() {
        return this.issueDateLabel;
    }

    /**
     * The detail screen runs this through TimeUtils.formatDate before showing it, so the stored
     * text is the unformatted form.
     */
    public String getIssueDateValue() {
        return this.issueDateValue;
    }

    public int getLogo() {
        return this.logo;
    }

    public String getModelLabel() {
        return this.modelLabel;
    }

    public String getModelValue() {
        return this.modelValue;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public String getOwnerLabel() {
        return this.ownerLabel;
    }

    public String getOwnerValue() {
        return this.ownerValue;
    }

    public String getPlateNOLabel() {
        return this.plateNOLabel;
    }

    public String getPlateNOValue() {
        return this.plateNOValue;
    }

    public String getRegisterDateLabel() {
        return this.registerDateLabel;
    }

    /**
     * Formatted by TimeUtils.formatDate on display, the same way as the issue date.
     */
    public String getRegisterDateValue() {
        return this.registerDateValue;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getTypeLabel() {
        return this.typeLabel;
    }

    public String getTypeValue() {
        return this.typeValue;
    }

    public String getUpdateTimeValue() {
        return this.updateTimeValue;
    }

    public String getVinLabel() {
        return this.vinLabel;
    }

    public String getVinValue() {
        return this.vinValue;
    }

    /**
     * Setters only assign the field; they never touch CardBean state or any other field, so
     * callers can fill the bean in any order.
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCharacterLabel(String characterLabel) {
        this.characterLabel = characterLabel;
    }

    public void setCharacterValue(String characterValue) {
        this.characterValue = characterValue;
    }

    public void setDrivingMainPhotoLabel(String drivingMainPhotoLabel) {
        this.drivingMainPhotoLabel = drivingMainPhotoLabel;
    }

    public void setDrivingMainPhotoValue(String drivingMainPhotoValue) {
        this.drivingMainPhotoValue = drivingMainPhotoValue;
    }

    public void setDrivingMinorPhotoLabel(String drivingMinorPhotoLabel) {
        this.drivingMinorPhotoLabel = drivingMinorPhotoLabel;
    }

    public void setDrivingMinorPhotoValue(String drivingMinorPhotoValue) {
        this.drivingMinorPhotoValue = drivingMinorPhotoValue;
    }

    public void setDrivingPhotoPath(String drivingPhotoPath) {
        this.drivingPhotoPath = drivingPhotoPath;
    }

    public void setEngineNOLabel(String engineNOLabel) {
        this.engineNOLabel = engineNOLabel;
    }

    public void setEngineNOValue(String engineNOValue) {
        this.engineNOValue = engineNOValue;
    }

    public void setFirstSave(String firstSave) {
        this.firstSave = firstSave;
    }

    public void setIssueDateLabel(String issueDateLabel) {
        this.issueDateLabel = issueDateLabel;
    }

    public void setIssueDateValue(String issueDateValue) {
        this.issueDateValue = issueDateValue;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setModelLabel(String modelLabel) {
        this.modelLabel = modelLabel;
    }

    public void setModelValue(String modelValue) {
        this.modelValue = modelValue;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setOwnerLabel(String ownerLabel) {
        this.ownerLabel = ownerLabel;
    }

    public void setOwnerValue(String ownerValue) {
        this.ownerValue = ownerValue;
    }

    public void setPlateNOLabel(String plateNOLabel) {
        this.plateNOLabel = plateNOLabel;
    }

    /**
     * No trimming or format check is done, so whatever is set here is exactly what appears in the
     * plate-number box of the detail screen.
     */
    public void setPlateNOValue(String plateNOValue) {
        this.plateNOValue = plateNOValue;
    }

    public void setRegisterDateLabel(String registerDateLabel) {
        this.registerDateLabel = registerDateLabel;
    }

    public void setRegisterDateValue(String registerDateValue) {
        this.registerDateValue = registerDateValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public void setUpdateTimeValue(String updateTimeValue) {
        this.updateTimeValue = updateTimeValue;
    }

    public void setVinLabel(String vinLabel) {
        this.vinLabel = vinLabel;
    }

    public void setVinValue(String vinValue) {
        this.vinValue = vinValue;
    }
}
