/*
 * Holds the signed-in account's state: identity (user id, names, account type, third-party and
 * wallet-origin flags), the access token, device data, locale and country codes, real-name and
 * guardian details, and user type. Callers fill it through setters and read it through getters.
 * setAccessToken keeps accountSecret equal to the token, getDeviceId fills the device id on first
 * read, and clean() returns most fields to their starting values. Only accessToken and
 * serviceCountryCode are volatile, so only writes to those two are guaranteed visible to reads on
 * other threads.
 */
package com.huawei.wallet.model.account;

import android.graphics.Bitmap;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class AccountInfo {
    public static final String ACCOUNT_STATE_ACTIVE = "1";
    public static final String ACCOUNT_TYPE_MOBILE = "2";
    public static final String ACCOUNT_TYPE_SECURITY_MOBILE = "6";
    private static final String TAG = "AccountInfo";
    /**
     * userType starts at 0 and clean() sets it back to 0. That matches neither USER_TYPE_YOUNG (1)
     * nor USER_TYPE_CHILD (2), so a check against these constants treats a cleaned account as
     * neither.
     */
    public static final int USER_TYPE_CHILD = 2;
    public static final int USER_TYPE_YOUNG = 1;
    private volatile String accessToken = null;
    /**
     * The account's credential handed to pay requests (the recharge's pay parameters): the access
     * token, kept in step by setAccessToken and clean().
     */
    public String accountSecret = null;
    private String accountName = null;
    private boolean accountFromWallet = false;
    private String accountType = null;
    private String countryCode;
    private String deviceId = null;
    private String deviceType = null;
    private String guardianAccount;
    private String guardianUserId;
    private Bitmap headBitmap = null;
    private String headUrl = null;
    private boolean isThirdAccount = false;
    private String languageCode;
    private String nickName = null;
    private String realIdNo;
    private String realIdType;
    private String realName;
    /**
     * "-1" is the starting value and the one clean() restores, so this field is null only if a
     * caller passes null to setSecurityPhone.
     */
    private String securityPhone = "-1";
    /**
     * siteId starts at 1 and clean() does not touch it, so a reset keeps the last site set.
     */
    private int siteId = 1;
    private volatile String serviceCountryCode;
    private String tempSt;
    private String userId = null;
    private String userInfoNickName;
    private int userType;

    /**
     * Strings go back to null, the flags to false, userType to 0 and securityPhone to "-1".
     * headBitmap, guardianAccount, guardianUserId, siteId and tempSt keep their values, so a
     * caller needing them cleared has to set them itself. Because deviceId becomes null, the next
     * getDeviceId looks the id up again if the switch allows.
     */
    public void clean() {
        this.isThirdAccount = false;
        this.userId = null;
        this.accountName = null;
        this.nickName = null;
        this.accessToken = null;
        this.accountSecret = null;
        this.headUrl = null;
        this.securityPhone = "-1";
        this.deviceType = null;
        this.deviceId = null;
        this.accountType = null;
        this.accountFromWallet = false;
        this.serviceCountryCode = null;
        this.countryCode = null;
        this.languageCode = null;
        this.realName = null;
        this.realIdType = null;
        this.realIdNo = null;
        this.userInfoNickName = null;
        this.userType = 0;
    }

    public boolean isAccountFromWallet() {
        return this.accountFromWallet;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getDeviceId() {
        // Lazily fetch the device id when none is set and the switch allows it
        if (StringUtil.isEmpty(this.deviceId, true) && OperateReportSwitchUtil.isOperateReportEnabled()) {
            this.deviceId = PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext());
        }
        return this.deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getGuardianAccount() {
        return this.guardianAccount;
    }

    public String getGuardianUserId() {
        return this.guardianUserId;
    }

    public Bitmap getHeadBitmap() {
        return this.headBitmap;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getRealIdNo() {
        return this.realIdNo;
    }

    public String getRealIdType() {
        return this.realIdType;
    }

    public String getRealName() {
        return this.realName;
    }

    public String getSecurityPhone() {
        return this.securityPhone;
    }

    public String getServiceCountryCode() {
        return this.serviceCountryCode;
    }

    /**
     * Reads the same accessToken field as getAccessToken.
     */
    @Deprecated
    public String getServiceToken() {
        return this.accessToken;
    }

    public int getSiteId() {
        return this.siteId;
    }

    public String getTempSt() {
        return this.tempSt;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserInfoNickName() {
        return this.userInfoNickName;
    }

    public int getUserType() {
        return this.userType;
    }

    public boolean isThirdAccount() {
        return this.isThirdAccount;
    }

    /**
     * Writes both fields in one call so the token and accountSecret stay equal. Assigning the
     * public accountSecret directly leaves accessToken unchanged.
     */
    public void setAccessToken(String accesToken) {
        this.accessToken = accesToken;
        this.accountSecret = accesToken;
    }

    public void setAccountFromWallet(boolean accountFromWallet) {
        this.accountFromWallet = accountFromWallet;
    }

    public void setAccountName(String userName) {
        this.accountName = userName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGuardianAccount(String guardianAccount) {
        this.guardianAccount = guardianAccount;
    }

    public void setGuardianUserId(String guardianUserId) {
        this.guardianUserId = guardianUserId;
    }

    public void setHeadBitmap(Bitmap headBitmap) {
        this.headBitmap = headBitmap;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealIdNo(String realIdNo) {
        this.realIdNo = realIdNo;
    }

    public void setRealIdType(String realIdType) {
        this.realIdType = realIdType;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSecurityPhone(String securityPhone) {
        this.securityPhone = securityPhone;
    }

    /**
     * The log reflects whatever countryCode holds at call time, so it describes the new account
     * only if setCountryCode ran first. The stored value does not depend on countryCode.
     */
    public void setServiceCountryCode(String serviceCountryCode) {
        if ("CN".equals(this.countryCode)) {
            LogC.log(TAG, "account is china", false);
        } else {
            LogC.log(TAG, "account is not china", false);
        }
        this.serviceCountryCode = serviceCountryCode;
    }

    /**
     * Does nothing: the token is stored only through setAccessToken, so a value passed here is
     * dropped.
     */
    @Deprecated
    public void setServiceToken(String serviceToken) {
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setTempSt(String tempSt) {
        this.tempSt = tempSt;
    }

    public void setThirdAccount(boolean isThirdAccount) {
        this.isThirdAccount = isThirdAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfoNickName(String userInfoNickName) {
        this.userInfoNickName = userInfoNickName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
