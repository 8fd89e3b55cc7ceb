/*
 * Carries the full registration data submission: UCS key and signature fields, identity document
 * data with issue and expiry dates, address, occupation and city codes, phone number and
 * verification code, transaction password, liveness data and flow identifiers. Three fields start
 * with defaults (ctfType "01", channel "WALLET_APP" and mobileRegion "86"), so callers need set
 * them only when the value differs. The wallet fields walletRegFlag, walletAliveInfo and
 * walletMobileInfo form a separate group, with the liveness result held as a RiskAliveInfo object
 * rather than a string. Every reference setter stores null or any other value unchanged.
 */
package com.huawei.petalpay.userapp.function.register.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;

/**
 * 注册资料提交request
 */
@KeepNotProguard
public class RegUpSubmitRequest extends UserBaseRequest {
    // ucs公钥
    private String accessKey;
    // 设备公钥(aes)
    private String appUcsAuth;
    // 设备公钥(rsa)
    private String appPublicKey;
    // ucs签名验签(新验签)
    private String ucsSignData;
    // 证件类型
    private String ctfType = "01";
    // 证件号
    private String ctfCode;
    // 姓名
    private String realName;
    // 性别
    private String gender;
    // 发证开始日期
    private String startTime;
    // 证件过期时间
    private String expireTime;
    // 地址
    private String contactAddress;
    // 手机号
    private String mobileNo;
    // 验证码
    private String verifyCode;
    // 职业码
    private String occupationCode;
    // 城市码
    private String cityCode;
    // 交易密码
    private String transPwd;
    // 活体数据
    private String aliveInfo;
    // 流水号
    private String receiptNo;
    // 业务编号
    private String bizNo;
    // 渠道号
    private String channel = "WALLET_APP";
    // 手机号前缀
    private String mobileRegion = "86";
    // 请求号
    private String requestNo;
    /**
     * Starts null; unlike channel it has no default, so it stays empty unless setChannelPage is
     * called.
     */
    private String channelPage;
    /**
     * Primitive boolean, so it defaults to false and can never be null; it is read through
     * isWalletRegFlag rather than through a get accessor.
     */
    private boolean walletRegFlag;
    /**
     * Held by reference alongside the string aliveInfo; the setter keeps the caller's object, so
     * later changes to that object show up here.
     */
    private RiskAliveInfo walletAliveInfo;
    /**
     * Kept as a plain string, unlike walletAliveInfo; this class enforces no format on it.
     */
    private String walletMobileInfo;
    /**
     * Starts null; OneClickBindRegisterRequest has the same guardianToken field with matching
     * accessors.
     */
    private String guardianToken;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAliveInfo() {
        return aliveInfo;
    }

    public String getAppPublicKey() {
        return appPublicKey;
    }

    public String getAppUcsAuth() {
        return appUcsAuth;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelPage() {
        return channelPage;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getCtfCode() {
        return ctfCode;
    }

    public String getCtfType() {
        return ctfType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getGender() {
        return gender;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMobileRegion() {
        return mobileRegion;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public String getRealName() {
        return realName;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTransPwd() {
        return transPwd;
    }

    public String getUcsSignData() {
        return ucsSignData;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public RiskAliveInfo getWalletAliveInfo() {
        return walletAliveInfo;
    }

    public String getWalletMobileInfo() {
        return walletMobileInfo;
    }

    public boolean isWalletRegFlag() {
        return walletRegFlag;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAliveInfo(String aliveInfo) {
        this.aliveInfo = aliveInfo;
    }

    public void setAppPublicKey(String appPublicKey) {
        this.appPublicKey = appPublicKey;
    }

    public void setAppUcsAuth(String appUcsAuth) {
        this.appUcsAuth = appUcsAuth;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    /**
     * Overwrites the default "WALLET_APP"; a null argument is stored as null and not replaced by
     * the default.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setCtfCode(String ctfCode) {
        this.ctfCode = ctfCode;
    }

    /**
     * Overwrites the default "01" in the same way as setChannel.
     */
    public void setCtfType(String ctfType) {
        this.ctfType = ctfType;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Overwrites the default "86"; nothing in this class restores it later.
     */
    public void setMobileRegion(String mobileRegion) {
        this.mobileRegion = mobileRegion;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Stores the caller's reference, not a copy.
     */
    public void setWalletAliveInfo(RiskAliveInfo walletAliveInfo) {
        this.walletAliveInfo = walletAliveInfo;
    }

    public void setWalletMobileInfo(String walletMobileInfo) {
        this.walletMobileInfo = walletMobileInfo;
    }

    public void setWalletRegFlag(boolean walletRegFlag) {
        this.walletRegFlag = walletRegFlag;
    }
}
