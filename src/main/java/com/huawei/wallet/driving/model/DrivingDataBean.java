package com.huawei.wallet.driving.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

/**
 * Card bean for a scanned vehicle licence, mostly in Label/Value pairs. The detail screen saves
 * the whole bean in its instance-state Bundle with putSerializable, so any field added here must
 * itself be serializable or saving state fails.
 */
public class DrivingDataBean extends CardBean {
    private String cardName;
    private String characterLabel;
    private String characterValue;
    /**
     * The detail screen reads only the Value side of each pair and never calls the Label getters.
     */
    private String drivingMainPhotoLabel;
    /**
     * Passed to BitmapUtils.decodeBitmap to draw the front photo. If it cannot be decoded, the
     * detail screen logs an error and leaves the front thumbnail as it was.
     */
    private String drivingMainPhotoValue;
    private String drivingMinorPhotoLabel;
    /**
     * Passed to BitmapUtils.decodeBitmap for the back photo. If it cannot be decoded, the detail
     * screen hides the back thumbnail.
     */
    private String drivingMinorPhotoValue;
    private String drivingPhotoPath;
    private String engineNOLabel;
    private String engineNOValue;
    private String firstSave;
    private String issueDateLabel;
    private String issueDateValue;
    /**
     * Stays 0 until setLogo is called. The same holds for type, since neither int has any other
     * default here.
     */
    private int logo;
    private String modelLabel;
    private String modelValue;
    private String organizationPassId;
    private String ownerLabel;
    private String ownerValue;
    private String plateNOLabel;
    private String plateNOValue;
    private String registerDateLabel;
    /**
     * Stored as given. The detail screen runs it through TimeUtils.formatDate only when it is
     * shown, as it does for issueDateValue.
     */
    private String registerDateValue;
    private String title;
    private int type;
    private String typeLabel;
    private String typeValue;
    private String updateTimeValue;
    private String vinLabel;
    private String vinValue;

    /**
     * Both constructors only forward their argument to CardBean. The detail screen builds an empty
     * placeholder with a null String.
     */
    public DrivingDataBean(String str) {
        super(str);
    }

    public DrivingDataBean(int i) {
        super(i);
    }

    /**
     * None of these accessors check or convert anything. An unset String field reads back as null,
     * and the detail screen passes it straight to setText.
     */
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

    public String getDrivingMainPhotoValue() {
        return this.drivingMainPhotoValue;
    }

    public String getDrivingMinorPhotoLabel() {
        return this.drivingMinorPhotoLabel;
    }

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

    public void setCardName(String str) {
        this.cardName = str;
    }

    public void setCharacterLabel(String str) {
        this.characterLabel = str;
    }

    public void setCharacterValue(String str) {
        this.characterValue = str;
    }

    public void setDrivingMainPhotoLabel(String str) {
        this.drivingMainPhotoLabel = str;
    }

    public void setDrivingMainPhotoValue(String str) {
        this.drivingMainPhotoValue = str;
    }

    public void setDrivingMinorPhotoLabel(String str) {
        this.drivingMinorPhotoLabel = str;
    }

    public void setDrivingMinorPhotoValue(String str) {
        this.drivingMinorPhotoValue = str;
    }

    public void setDrivingPhotoPath(String str) {
        this.drivingPhotoPath = str;
    }

    public void setEngineNOLabel(String str) {
        this.engineNOLabel = str;
    }

    public void setEngineNOValue(String str) {
        this.engineNOValue = str;
    }

    public void setFirstSave(String str) {
        this.firstSave = str;
    }

    public void setIssueDateLabel(String str) {
        this.issueDateLabel = str;
    }

    public void setIssueDateValue(String str) {
        this.issueDateValue = str;
    }

    public void setLogo(int i) {
        this.logo = i;
    }

    public void setModelLabel(String str) {
        this.modelLabel = str;
    }

    public void setModelValue(String str) {
        this.modelValue = str;
    }

    public void setOrganizationPassId(String str) {
        this.organizationPassId = str;
    }

    public void setOwnerLabel(String str) {
        this.ownerLabel = str;
    }

    public void setOwnerValue(String str) {
        this.ownerValue = str;
    }

    public void setPlateNOLabel(String str) {
        this.plateNOLabel = str;
    }

    public void setPlateNOValue(String str) {
        this.plateNOValue = str;
    }

    public void setRegisterDateLabel(String str) {
        this.registerDateLabel = str;
    }

    public void setRegisterDateValue(String str) {
        this.registerDateValue = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setTypeLabel(String str) {
        this.typeLabel = str;
    }

    public void setTypeValue(String str) {
        this.typeValue = str;
    }

    public void setUpdateTimeValue(String str) {
        this.updateTimeValue = str;
    }

    public void setVinLabel(String str) {
        this.vinLabel = str;
    }

    public void setVinValue(String str) {
        this.vinValue = str;
    }
}
