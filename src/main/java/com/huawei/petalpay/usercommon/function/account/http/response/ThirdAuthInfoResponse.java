package com.huawei.petalpay.usercommon.function.account.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 第三方授权信息查询结果
 */
@KeepNotProguard
public class ThirdAuthInfoResponse extends BaseResponse {

    /**
     * 用户账号类型
     */
    private String accountType;

    /**
     * 年龄组标识
     */
    private String ageGroupFlag;

    /**
     * 证件号码
     */
    private String ctfCode;

    /**
     * 手机号码
     */
    private String mobileNo;

    /**
     * 公钥字符串
     */
    private String publicKey;

    /**
     * 实名标识
     */
    private String realNameFlag;

    /**
     * 账户实名信息
     */
    private String realName;

    /**
     * 注册标识
     */
    private String registerFlag;

    /**
     * 临时token
     */
    private String tempToken;

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 是否为特殊证件
     */
    private boolean specialCert;

    /**
     * 预留证件类型
     */
    private String upIdType;

    /**
     * 是否设置交易密码
     */
    private String transPwdFlag;

    /**
     * 掩码后的证件号
     */
    private String upIdNoMask;

    /**
     * 信任标识
     */
    private boolean trustFlag;

    /**
     * @return 用户账号类型
     */
    public String getAccountType() {
        // This is the account type returned in the response, held separately from the accountType
        // sent in the request.
        return accountType;
    }

    /**
     * @return 年龄组标识
     */
    public String getAgeGroupFlag() {
        return ageGroupFlag;
    }

    /**
     * @return 证件号码
     */
    public String getCtfCode() {
        // Holds the certificate number exactly as set. The masked form is kept separately in
        // upIdNoMask, and neither is derived from the other here.
        return ctfCode;
    }

    /**
     * @return 手机号码
     */
    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * @return 公钥字符串
     */
    public String getPublicKey() {
        // The key is kept as a plain string. It is not parsed or validated in this class.
        return publicKey;
    }

    /**
     * @return 账户实名信息
     */
    public String getRealName() {
        return realName;
    }

    /**
     * @return 实名标识
     */
    public String getRealNameFlag() {
        return realNameFlag;
    }

    /**
     * @return 注册标识
     */
    public String getRegisterFlag() {
        // Like realNameFlag, transPwdFlag and ageGroupFlag, this flag is a String. Compare its
        // value, and treat null as "not set" rather than as false.
        return registerFlag;
    }

    /**
     * @return tempToken
     */
    public String getTempToken() {
        return tempToken;
    }

    /**
     * @return 时间戳
     */
    public long getTimestamp() {
        // Stays 0 when never set. This class fixes no unit for it.
        return timestamp;
    }

    /**
     * 是否设置交易密码
     *
     * @return transPwdFlag
     */
    public String getTransPwdFlag() {
        // Returns a String rather than a boolean, matching the other String flags. Null means the
        // value was never set.
        return transPwdFlag;
    }

    /**
     * @return 掩码后的证件号
     */
    public String getUpIdNoMask() {
        return upIdNoMask;
    }

    /**
     * Named getTrustFlag rather than isTrustFlag. Because the field is a primitive boolean, it
     * returns false when never set.
     */
    public boolean getTrustFlag() {
        return trustFlag;
    }

    public String getUpIdType() {
        return upIdType;
    }

    /**
     * @return 是否为特殊证件
     */
    public boolean isSpecialCert() {
        // specialCert is a primitive boolean, so an unset value reads as false and cannot be told
        // apart from an explicit false.
        return specialCert;
    }

    /**
     * 用户账号类型
     * @param accountType accountType
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * 年龄组标识
     * @param ageGroupFlag ageGroupFlag
     */
    public void setAgeGroupFlag(String ageGroupFlag) {
        this.ageGroupFlag = ageGroupFlag;
    }

    /**
     * 证件号码
     * @param ctfCode ctfCode
     */
    public void setCtfCode(String ctfCode) {
        this.ctfCode = ctfCode;
    }

    /**
     * 手机号码
     * @param mobileNo mobileNo
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * 公钥
     * @param publicKey publicKey
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * 账户实名信息
     * @param realName realName
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * 实名标识
     * @param realNameFlag realNameFlag
     */
    public void setRealNameFlag(String realNameFlag) {
        this.realNameFlag = realNameFlag;
    }

    /**
     * 注册标识
     * @param registerFlag registerFlag
     */
    public void setRegisterFlag(String registerFlag) {
        this.registerFlag = registerFlag;
    }

    /**
     * @param specialCert specialCert
     */
    public void setSpecialCert(boolean specialCert) {
        this.specialCert = specialCert;
    }

    /**
     * @param tempToken tempToken
     */
    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    /**
     * @param timestamp timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 是否已设置交易密码
     * @param transPwdFlag transPwdFlag
     */
    public void setTransPwdFlag(String transPwdFlag) {
        this.transPwdFlag = transPwdFlag;
    }

    /**
     * @param trustFlag trustFlag
     */
    public void setTrustFlag(boolean trustFlag) {
        this.trustFlag = trustFlag;
    }

    /**
     * 掩码后的证件号
     * @param upIdNoMask upIdNoMask
     */
    public void setUpIdNoMask(String upIdNoMask) {
        this.upIdNoMask = upIdNoMask;
    }

    /**
     * Stored as given. No check ties this type to upIdNoMask or ctfCode.
     */
    public void setUpIdType(String upIdType) {
        this.upIdType = upIdType;
    }
}
