/*
 * Holds the pre-registration request: the four UCS key and signature fields shared with the other
 * register requests, plus the applicant's name, ID number, ID type and verification type. Unlike
 * RegUpSubmitRequest and OneClickBindRegisterRequest, this class gives ctfType no default, so it
 * stays null unless setCtfType is called. Each setter stores its argument unchanged.
 */
package com.huawei.petalpay.userapp.function.register.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 预注册Request
 */
@KeepNotProguard
public class PreRegisterRequest extends UserBaseRequest {
    // ucs公钥
    private String accessKey;
    // 设备公钥(aes)
    private String appUcsAuth;
    // 设备公钥(rsa)
    private String appPublicKey;
    // ucs签名验签(新验签)
    private String ucsSignData;
    // 姓名
    private String realName;
    // 身份证号
    private String ctfCode;
    // 证件类型
    private String ctfType;
    // 验证方式
    private String verifyType;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAppPublicKey() {
        return appPublicKey;
    }

    public String getAppUcsAuth() {
        return appUcsAuth;
    }

    public String getCtfCode() {
        return ctfCode;
    }

    public String getCtfType() {
        return ctfType;
    }

    public String getRealName() {
        return realName;
    }

    public String getUcsSignData() {
        return ucsSignData;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAppPublicKey(String appPublicKey) {
        this.appPublicKey = appPublicKey;
    }

    public void setAppUcsAuth(String appUcsAuth) {
        this.appUcsAuth = appUcsAuth;
    }

    public void setCtfCode(String ctfCode) {
        this.ctfCode = ctfCode;
    }

    /**
     * Must be set explicitly; this class has no default such as the "01" used by the submit and
     * bind requests.
     */
    public void setCtfType(String ctfType) {
        this.ctfType = ctfType;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }

    /**
     * Stores the verification type as an opaque string; this class defines no allowed values and
     * does not check the one it is given.
     */
    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
