/*
 * Gathers the data for a personalization request on top of ServerAccessBaseRequest: card number,
 * enrollment id, client and terminal details, location, risk and SSD data, plus a platform code
 * and ROM version. The only constructor sets cplc through the inherited setter, then the card
 * number and device category. Field initializers run before that constructor body, so platformType
 * starts as "2", romVersion is read once at creation, and the given device category replaces the
 * "PHONE" initial value. Every other field stays null until its setter is called.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class VISAPersonalizedRequest extends ServerAccessBaseRequest {
    public static final String CLIENT_APP_ID = "com.huawei.wallet";
    /**
     * Same string as platformType's initial value, so a new request already carries this code
     * unless setPlatformType changes it.
     */
    public static final String PLATFORM_TYPE_ANDROID = "2";
    private String clientAppID;
    private String clientVersion;
    private String deviceCategory = "PHONE";
    /**
     * Held as an opaque string; this class neither builds nor reads its contents.
     */
    private String encRiskDataInfo;
    private String latitude;
    private String locationSource;
    private String longitude;
    private String pan;
    private String panEnrollmentID;
    private String platformType = "2";
    /**
     * Calls the inherited getSystemVersion once, during construction; that result is kept until
     * setRomVersion replaces it.
     */
    private String romVersion = getSystemVersion();
    private String ssdData;
    private String terminal;
    private String termId;
    private String termTime;

    /**
     * Each argument is stored as given, including null; the card number format is not checked
     * here.
     */
    public VISAPersonalizedRequest(String cplc, String pan, String deviceCategory) {
        setCplc(cplc);
        setPan(pan);
        setDeviceCategory(deviceCategory);
    }

    public String getPan() {
        return this.pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getDeviceCategory() {
        return this.deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getPanEnrollmentID() {
        return this.panEnrollmentID;
    }

    public void setPanEnrollmentID(String panEnrollmentID) {
        this.panEnrollmentID = panEnrollmentID;
    }

    public String getClientAppID() {
        return this.clientAppID;
    }

    public void setClientAppID(String clientAppID) {
        this.clientAppID = clientAppID;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocationSource() {
        return this.locationSource;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public String getTermId() {
        return this.termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getTermTime() {
        return this.termTime;
    }

    public void setTermTime(String termTime) {
        this.termTime = termTime;
    }

    public String getEncRiskDataInfo() {
        return this.encRiskDataInfo;
    }

    public void setEncRiskDataInfo(String encRiskDataInfo) {
        this.encRiskDataInfo = encRiskDataInfo;
    }

    public String getSsdData() {
        return this.ssdData;
    }

    public void setSsdData(String ssdData) {
        this.ssdData = ssdData;
    }

    public String getPlatformType() {
        return this.platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }
}
