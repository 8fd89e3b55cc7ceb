/*
 * Plain mutable holder for a wallet user's profile: account status and type, masked contact phone,
 * real-name and age-group flags, account and password flags, freeze options, country, and several
 * tokens. It has no logic beyond getters and setters, no validation, and no defaults other than
 * Java's, so unset strings are null and unset flags are false. String flags are kept as raw
 * strings, so callers compare their values themselves.
 */
package com.huawei.petalpay.userapi.api.bean;

/**
 * PetalPayUserInfo.
 */
public class PetalPayUserInfo {
    /**
     * 用户账户状态
     */
    private String accountStatus;

    /**
     * 联系手机号掩码
     */
    private String contactMobileMask;

    /**
     * 调用方标识
     */
    private String callerId;

    /**
     * 匿名账号
     */
    private String anonymousAccountName;

    /**
     * 账号类型
     */
    private String accountType;

    /**
     * 私钥
     */
    private String privateKey;

    /**
     * 实名状态
     */
    private String realNameFlag;

    /**
     * 年龄段标识
     */
    private String ageGroupFlag;

    /**
     * 是否开通钱包 true-是 false-否
     */
    private boolean isAccountOpened;

    /**
     * 是否华为儿童账号 true-是 false-否
     */
    private boolean isHwIdChildAccount;

    /**
     * 是否是特殊证件类型用户
     */
    private boolean specialCert;

    /**
     * 国家码
     */
    private String serviceCountry;

    /**
     * 用户界面操作标识
     */
    private boolean userUiOprFlag;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * token
     */
    private String accessToken;

    /**
     * hw账号 accessToken
     */
    private String hwAccessToken;

    /**
     * 判断是否支持用户一键解冻
     */
    private boolean isAppUnfreezeAllowed;

    /**
     * 判断用户冻结态时是否支持刷脸解冻
     */
    private boolean isAllowFacialUnfreeze;

    /**
     * 是否设置支付密码
     */
    private boolean isSetPwd;

    /**
     * tempToken
     */
    private String tempToken;

    /**
     * 银联标识
     */
    private String unionPayFlag;

    /**
     * Returns accessToken, which is separate from hwAccessToken; setHwAccessToken writes only the
     * latter.
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * accountStatus is a free-form string; this class defines no valid values for it.
     */
    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAgeGroupFlag() {
        return ageGroupFlag;
    }

    public String getAnonymousAccountName() {
        return anonymousAccountName;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContactMobileMask() {
        return contactMobileMask;
    }

    public String getHwAccessToken() {
        return hwAccessToken;
    }

    /**
     * Returns the private key string exactly as set; nothing here encodes or clears it.
     */
    public String getPrivateKey() {
        return privateKey;
    }

    /**
     * realNameFlag is a string, so a missing value is null, which is distinct from any flag value.
     */
    public String getRealNameFlag() {
        return realNameFlag;
    }

    public String getServiceCountry() {
        return serviceCountry;
    }

    /**
     * tempToken is a separate field from both access tokens.
     */
    public String getTempToken() {
        return tempToken;
    }

    public String getTransType() {
        return transType;
    }

    /**
     * unionPayFlag is a raw string; no values for it are defined here.
     */
    public String getUnionPayFlag() {
        return unionPayFlag;
    }

    /**
     * Reports whether the wallet account is opened; it stays false until setAccountOpened(true) is
     * called.
     */
    public boolean isAccountOpened() {
        return isAccountOpened;
    }

    public boolean isAllowFacialUnfreeze() {
        return isAllowFacialUnfreeze;
    }

    public boolean isAppUnfreezeAllowed() {
        return isAppUnfreezeAllowed;
    }

    /**
     * True only after setHwIdChildAccount(true); the default is false.
     */
    public boolean isHwIdChildAccount() {
        return isHwIdChildAccount;
    }

    /**
     * Reports whether a payment password is set; the matching setter is setSetPwd.
     */
    public boolean isSetPwd() {
        return isSetPwd;
    }

    /**
     * specialCert has no is prefix in its field name, so its setter assigns it through this.
     */
    public boolean isSpecialCert() {
        return specialCert;
    }

    public boolean isUserUiOprFlag() {
        return userUiOprFlag;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Boolean fields named with an is prefix get getters of the same name, while their setters
     * drop the prefix; for example, setAccountOpened writes isAccountOpened.
     */
    public void setAccountOpened(boolean accountOpened) {
        isAccountOpened = accountOpened;
    }

    public void setAccountStatus(final String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccountType(final String accountType) {
        this.accountType = accountType;
    }

    /**
     * The parameter is named teenagerFlag but is stored in ageGroupFlag, which getAgeGroupFlag
     * returns.
     */
    public void setAgeGroupFlag(final String teenagerFlag) {
        this.ageGroupFlag = teenagerFlag;
    }

    public void setAllowFacialUnfreeze(boolean allowFacialUnfreeze) {
        isAllowFacialUnfreeze = allowFacialUnfreeze;
    }

    public void setAnonymousAccountName(final String anonymousAccountName) {
        this.anonymousAccountName = anonymousAccountName;
    }

    public void setAppUnfreezeAllowed(boolean appUnfreezeAllowed) {
        isAppUnfreezeAllowed = appUnfreezeAllowed;
    }

    public void setCallerId(final String callerId) {
        this.callerId = callerId;
    }

    public void setContactMobileMask(final String contactMobileMask) {
        this.contactMobileMask = contactMobileMask;
    }

    /**
     * Despite the parameter name, this writes hwAccessToken, not accessToken, so getAccessToken is
     * unaffected.
     */
    public void setHwAccessToken(final String accessToken) {
        this.hwAccessToken = accessToken;
    }

    public void setHwIdChildAccount(boolean hwIdChildAccount) {
        isHwIdChildAccount = hwIdChildAccount;
    }

    public void setPrivateKey(final String privateKey) {
        this.privateKey = privateKey;
    }

    public void setRealNameFlag(final String realNameFlag) {
        this.realNameFlag = realNameFlag;
    }

    public void setServiceCountry(final String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }

    public void setSetPwd(boolean setPwd) {
        isSetPwd = setPwd;
    }

    public void setSpecialCert(boolean specialCert) {
        this.specialCert = specialCert;
    }

    public void setTempToken(final String tempToken) {
        this.tempToken = tempToken;
    }

    public void setTransType(final String transType) {
        this.transType = transType;
    }

    public void setUnionPayFlag(final String unionPayFlag) {
        this.unionPayFlag = unionPayFlag;
    }

    /**
     * userUiOprFlag keeps its full name in both accessors, unlike the is-prefixed flags.
     */
    public void setUserUiOprFlag(boolean userUiOprFlag) {
        this.userUiOprFlag = userUiOprFlag;
    }
}
