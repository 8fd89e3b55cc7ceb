/*
 * Holds the data of one access card claim: card and pass identifiers, display text and images,
 * request ids and the claim outcome. Instances are passed to claimAccessCard and claimCardSync or
 * produced by buildClaimEntity, and the class has no logic beyond field access. The private fields
 * are reached only through accessors, while the public fields can also be read and written
 * directly, so a direct write skips the setters. Several accessor names share one field: passId
 * backs both the pass id and organization pass id accessors, and passTypeId backs the three pass
 * type setters.
 */
package com.huawei.wallet.passcommon.business.accesscard.entity;

/**
 * Only the implicit no-argument constructor exists; a fresh object has claimed, success and the
 * other booleans false, enabled and visible true, and every string null.
 */
public class ClaimAccessCardEntity {
    private String existPassId;
    private String uidAtqa;
    private boolean clearPicUrl;
    private String sectorContentType;
    private String cardName;
    private String cardNameColor;
    private String cardPicId;
    private String mCardInfo;
    private String copyCardType;
    private String cellInfo;
    private String appletInfo;
    private boolean cardFlag;
    private boolean forceFlag;
    private boolean enableFlag;
    private String aid;
    private String passwordWithSalt;
    private String accessModuleId;
    private String sak;
    private String cardType;
    private String reserved;
    private String applicationId;
    private String subInfo;
    private String cardCategory;
    private boolean skipReport;
    private String superReserved;
    private String issuerId;
    /**
     * Public from here down: callers may set these fields directly as well as through the setters
     * below.
     */
    public String passTypeId;

    public String authCode;

    public String cardId;

    public String cardNumber;

    public String checkCode;

    public String cardImageUrl;

    public String subtitle;

    public String serialNumber;

    public String region;

    public String statusText;

    public String title;

    /**
     * Stays false until setClaimed or a direct write marks the claim done.
     */
    public boolean claimed = false;

    public String errorMessage;

    public String serviceUrl;

    public boolean needsNetwork;

    public String sessionId;

    public String deviceId;

    public String applyId;

    /**
     * Outcome flag of the claim, false until set.
     */
    public boolean success;

    /**
     * Single storage for both the pass id and the organization pass id; see setOrganizationPassId.
     */
    public String passId;

    public String cardAlias;

    public String imageUrl;

    /**
     * Default true, unlike the other booleans, so a new entity counts as enabled and visible until
     * cleared.
     */
    public boolean enabled = true;

    public boolean visible = true;

    /**
     * Same field as getPassTypeIdentifier.
     */
    public String getPassTypeId() {
        return passTypeId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRegion() {
        return region;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getApplyId() {
        return applyId;
    }

    /**
     * Returns whatever setPassId or setOrganizationPassId wrote last.
     */
    public String getPassId() {
        return passId;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public boolean isNeedsNetwork() {
        return needsNetwork;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Nothing in this class derives success from other fields; it changes only through this setter
     * or a direct write.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setNeedsNetwork(boolean needsNetwork) {
        this.needsNetwork = needsNetwork;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    /**
     * Turning enabled off is a write the caller must make, since the field starts true.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExistPassId() {
        return existPassId;
    }

    public String getUidAtqa() {
        return uidAtqa;
    }

    /**
     * Stored as given; no parsing or format check happens here, as with every setter in this
     * class.
     */
    public void setUidAtqa(String uidAtqa) {
        this.uidAtqa = uidAtqa;
    }

    public boolean isClearPicUrl() {
        return clearPicUrl;
    }

    public String getSectorContentType() {
        return sectorContentType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNameColor() {
        return cardNameColor;
    }

    public String getCardPicId() {
        return cardPicId;
    }

    /**
     * Reads the private mCardInfo field; the accessor keeps its leading M.
     */
    public String getMCardInfo() {
        return mCardInfo;
    }

    public void setMCardInfo(String mCardInfo) {
        this.mCardInfo = mCardInfo;
    }

    public String getCopyCardType() {
        return copyCardType;
    }

    /**
     * Only changes copyCardType; getCardType keeps reading the separate cardType field.
     */
    public void setCopyCardType(String copyCardType) {
        this.copyCardType = copyCardType;
    }

    public String getCellInfo() {
        return cellInfo;
    }

    /**
     * Writes passId, not a separate field: after setPassId("a") then setOrganizationPassId("b"),
     * both getPassId and getOrgPassId return "b".
     */
    public void setOrganizationPassId(String passId) {
        this.passId = passId;
    }

    /**
     * Alias of getPassId.
     */
    public String getOrgPassId() {
        return passId;
    }

    /**
     * Reads passTypeId, the same value getPassTypeId returns.
     */
    public String getPassTypeIdentifier() {
        return passTypeId;
    }

    /**
     * setPassTypeId, setPassTypeIdentifier and setPassType all write passTypeId, so the last of
     * them called wins.
     */
    public void setPassTypeIdentifier(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setPassType(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setAppletInfo(String appletInfo) {
        this.appletInfo = appletInfo;
    }

    public void setCardFlag(boolean cardFlag) {
        this.cardFlag = cardFlag;
    }

    public void setForceFlag(boolean forceFlag) {
        this.forceFlag = forceFlag;
    }

    public void setEnableFlag(boolean enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPasswordWithSalt(String passwordWithSalt) {
        this.passwordWithSalt = passwordWithSalt;
    }

    public void setAccessModuleId(String accessModuleId) {
        this.accessModuleId = accessModuleId;
    }

    public void setSak(String sak) {
        this.sak = sak;
    }

    public String getCardType() {
        return cardType;
    }

    public String getReserved() {
        return reserved;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getSubInfo() {
        return subInfo;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public boolean isSkipReport() {
        return skipReport;
    }

    public String getSuperReserved() {
        return superReserved;
    }

    public String getIssuerId() {
        return issuerId;
    }

    /**
     * issuerId is written only here in this class and read back by getIssuerId.
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
