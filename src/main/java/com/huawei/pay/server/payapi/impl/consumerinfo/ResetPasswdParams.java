/*
 * Request body for a payment password reset, filled by ConsumerInfoImpl.createResetPwdParams and
 * passed to CommonPayServer.resetPassword. Secret values are AES-GCM encrypted under one random
 * key, and that key travels RSA-encrypted in encryptedKey alongside the matching rsaIndex. Most
 * fields are public with plain getters and setters; rsaIndex is private, and @SerializedName fixes
 * its Gson name as "rsaIndex".
 */
package com.huawei.pay.server.payapi.impl.consumerinfo;

import com.google.gson.annotations.SerializedName;
import com.huawei.pay.server.payapi.iface.RequestParamsBase;

/**
 * 重置支付密码的基本参数类
 */
public class ResetPasswdParams extends RequestParamsBase {
    /**
     * 采用短信方式重置密码
     */
    public static final String SMS_TYPE = "SMS";

    /**
     * 采用认证信息方式重置密码
     */
    public static final String AUTH_TYPE = "AUTH";

    /**
     * 用户标识
     */
    public String userId;

    /**
     * 手机号码
     */
    public String mobileNumber;

    /**
     * 认证方式：[SMS/AUTH]
     */
    public String authType;

    /**
     * AES key 通过 RSA（AES key、rsaIndex） 进行传输
     */
    public String encryptedKey;

    /**
     * AES加密后填充
     */
    public String encryptedPwd;
    /**
     * Filled from the caller's card expiry in createResetPwdParams.
     */
    public String certificate;

    /**
     * Must match the RSA key used to produce encryptedKey; createResetPwdParams takes both from
     * the same cached public key.
     */
    @SerializedName("rsaIndex")
    private String rsaIndex;

    /**
     * AES加密后填充
     */
    public String encryptedVerifyCode;

    /**
     * 证件号
     */
    public String idNumber;

    /**
     * 验证码
     */
    public String smsCode;

    /**
     * 服务标识
     */
    public String serviceId;

    /**
     * AES加密后填充
     */
    public String encryptedPayPwd;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * createResetPwdParams passes SMS_TYPE when called from resetPwdWithAuth and AUTH_TYPE when
     * called from resetPwdWithSms.
     */
    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthType() {
        return authType;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    /**
     * Receives the card number encrypted with the request's AES key.
     */
    public void setEncryptedPwd(String encryptedPwd) {
        this.encryptedPwd = encryptedPwd;
    }

    public String getEncryptedPwd() {
        return encryptedPwd;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setRsaIndex(String rsaIndex) {
        this.rsaIndex = rsaIndex;
    }

    public String getRsaIndex() {
        return rsaIndex;
    }

    /**
     * Receives the caller's old password, encrypted with the same AES key.
     */
    public void setEncryptedVerifyCode(String encryptedVerifyCode) {
        this.encryptedVerifyCode = encryptedVerifyCode;
    }

    public String getEncryptedVerifyCode() {
        return encryptedVerifyCode;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    /**
     * Filled from the caller's auth code.
     */
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Receives the device id, encrypted with the same AES key.
     */
    public void setEncryptedPayPwd(String encryptedPayPwd) {
        this.encryptedPayPwd = encryptedPayPwd;
    }

    public String getEncryptedPayPwd() {
        return encryptedPayPwd;
    }

    /**
     * createResetPwdParams leaves this field and the three fields below at null.
     */
    public String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String st;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String appPid;

    public String getAppPid() {
        return appPid;
    }

    public void setAppPid(String appPid) {
        this.appPid = appPid;
    }
}
