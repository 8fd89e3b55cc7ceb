/*
 * Gson data holder for one service card. Each field is filled from the JSON key with the same
 * name, except redirectName and redirectUrl, which use the literal key strings given in
 * @SerializedName. The getters and setters only read and write fields. The one exception is
 * isGuestJumpLogin, which derives its answer by comparing guestType with GUEST_JUMP_LOGIN.
 */
package com.huawei.petalpay.usercommon.ui.banner.bean;

import com.google.gson.annotations.SerializedName;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BaseServiceCardBean {
    /**
     * The guestType value for which isGuestJumpLogin returns true; the comparison is exact and
     * case-sensitive.
     */
    public static final String GUEST_JUMP_LOGIN = "1";
    public static final String TAG = "BaseServiceCardBean";

    private String appendClientVersion;

    private String guestType;

    private String issuerId;

    /**
     * Gson maps this field by its own name, so the JSON key is isJumpToThird. The accessors drop
     * the is prefix but read and write this same field. It stays false when the key is absent.
     */
    private boolean isJumpToThird;

    private String osType;

    private String quickAppJumpUrl;

    private String quickAppPackageName;

    /**
     * The brackets and index are part of the key string itself; Gson matches the whole text and
     * does not read them as an array element.
     */
    @SerializedName("redirectName[0]")
    private String redirectName;

    /**
     * Reading accepts either redirectUrl[0] or redirectUrl[1] as the key, but writing always uses
     * redirectUrl[0]. If both keys appear in one object, the one Gson reads last wins.
     */
    @SerializedName(value = "redirectUrl[0]", alternate = {"redirectUrl[1]"})
    private String redirectUrl;

    private String screenReadTips;

    private String serviceCardId;

    private String serviceCardStyle;

    private String supportDeviceType;

    public String getAppendClientVersion() {
        return appendClientVersion;
    }

    public String getGuestType() {
        return guestType;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getOsType() {
        return osType;
    }

    public String getQuickAppJumpUrl() {
        return quickAppJumpUrl;
    }

    public String getQuickAppPackageName() {
        return quickAppPackageName;
    }

    public String getRedirectName() {
        return redirectName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScreenReadTips() {
        return screenReadTips;
    }

    public String getServiceCardId() {
        return serviceCardId;
    }

    public String getServiceCardStyle() {
        return serviceCardStyle;
    }

    public String getSupportDeviceType() {
        return supportDeviceType;
    }

    /**
     * The constant is the receiver of equals, so a null guestType gives false instead of throwing.
     * For example, "1" yields true, while " 1" or "01" yield false.
     */
    public boolean isGuestJumpLogin() {
        return GUEST_JUMP_LOGIN.equals(guestType);
    }

    public boolean isJumpToThird() {
        return isJumpToThird;
    }

    public void setAppendClientVersion(String appendClientVersion) {
        this.appendClientVersion = appendClientVersion;
    }

    public void setGuestType(String guestType) {
        this.guestType = guestType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setJumpToThird(boolean jumpToThird) {
        isJumpToThird = jumpToThird;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setQuickAppJumpUrl(String quickAppJumpUrl) {
        this.quickAppJumpUrl = quickAppJumpUrl;
    }

    public void setQuickAppPackageName(String quickAppPackageName) {
        this.quickAppPackageName = quickAppPackageName;
    }

    public void setRedirectName(String redirectName) {
        this.redirectName = redirectName;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setScreenReadTips(String screenReadTips) {
        this.screenReadTips = screenReadTips;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setServiceCardStyle(String serviceCardStyle) {
        this.serviceCardStyle = serviceCardStyle;
    }

    public void setSupportDeviceType(String supportDeviceType) {
        this.supportDeviceType = supportDeviceType;
    }
}
