/*
 * Carries, on top of the common fields, the data for personalising an applet: card profile, key
 * version, personal data, lifecycle state, a personalisation applet AID and extra data. Four
 * booleans, finalized, installed, locked and needReset, all start false. The constructor sets
 * session, source channel, token, order number, applet id and AID; the other fields start null or
 * false.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class PersonalizeAppletRequest extends BaseRequest {
    public static final String CODE_11 = "11";
    public static final String CODE_12 = "12";
    public static final String CODE_13 = "13";

    public String cardProfile;
    public String keyVersion;
    public String personalData;
    public String lifecycleState;
    /**
     * Not explicitly initialised, but as a boolean field it is false until setNeedReset(true) is
     * called.
     */
    public boolean needReset;
    /**
     * A separate field from BaseRequest's appletAid and not tied to it, so each must be set on its
     * own.
     */
    public String appletAidPers;
    public boolean finalized = false;
    public boolean installed = false;
    public String extraData = null;
    public boolean locked = false;

    /**
     * sourceChannel comes second here, before the access token, unlike the other request
     * constructors. Swapping the two still compiles because both are Strings, so check the
     * argument order at each call site.
     */
    public PersonalizeAppletRequest(String sessionId, String sourceChannel, String accessToken, String orderNo, String appletId, String aid) {
        setSessionId(sessionId);
        setSourceChannel(sourceChannel);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(aid);
    }

    public String getKeyVersion() {
        return this.keyVersion;
    }

    public String getLifecycleState() {
        return this.lifecycleState;
    }

    public boolean isFinalized() {
        return this.finalized;
    }

    public String getPersonalData() {
        return this.personalData;
    }

    public String getCardProfile() {
        return this.cardProfile;
    }

    public boolean isNeedReset() {
        return this.needReset;
    }

    public boolean isInstalled() {
        return this.installed;
    }

    public String getAppletAidPers() {
        return this.appletAidPers;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }

    public void setPersonalData(String personalData) {
        this.personalData = personalData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setCardProfile(String cardProfile) {
        this.cardProfile = cardProfile;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLifecycleState(String lifecycleState) {
        this.lifecycleState = lifecycleState;
    }

    public void setAppletAidPers(String appletAidPers) {
        this.appletAidPers = appletAidPers;
    }

    private String virtualType;
    private String uiMode;
    private String type;
    private String systemVersion;
    private String requestSource;
    private String osVersionCode;
    /**
     * newFlow and editOrder are booleans that start false until their setters run.
     */
    private boolean newFlow;
    private String extraInfo;
    private String editOrderDetailsId;
    private boolean editOrder;
    private String deviceSerial;
    private String businessType;
    private String appCode;
    private String accountUserId;

    public void setVirtualType(String virtualType) {
        this.virtualType = virtualType;
    }

    public void setUiMode(String uiMode) {
        this.uiMode = uiMode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public void setOsVersionCode(String osVersionCode) {
        this.osVersionCode = osVersionCode;
    }

    public void setNewFlow(boolean newFlow) {
        this.newFlow = newFlow;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setEditOrderDetailsId(String editOrderDetailsId) {
        this.editOrderDetailsId = editOrderDetailsId;
    }

    public void setEditOrder(boolean editOrder) {
        this.editOrder = editOrder;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    public String getType() {
        return type;
    }
}
