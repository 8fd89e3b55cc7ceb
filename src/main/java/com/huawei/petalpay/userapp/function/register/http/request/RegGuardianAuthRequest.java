/*
 * Holds the guardian-authentication step of registration: the four UCS key and signature fields
 * plus the guardian's real name and ID number, set and read through plain accessors with no
 * checks. The guardian fields use their own names, guardianRealName and guardianCtfCode, rather
 * than the realName and ctfCode used by the other register requests, so the two sets of identity
 * data stay separate.
 */
package com.huawei.petalpay.userapp.function.register.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 注册-监护人认证request
 */
@KeepNotProguard
public class RegGuardianAuthRequest extends UserBaseRequest {
    // ucs公钥
    private String accessKey;
    // 设备公钥(aes)
    private String appUcsAuth;
    // 设备公钥(rsa)
    private String appPublicKey;
    // ucs签名验签(新验签)
    private String ucsSignData;
    // 姓名
    private String guardianRealName;
    // 身份证号
    private String guardianCtfCode;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAppPublicKey() {
        return appPublicKey;
    }

    public String getAppUcsAuth() {
        return appUcsAuth;
    }

    public String getGuardianCtfCode() {
        return guardianCtfCode;
    }

    public String getGuardianRealName() {
        return guardianRealName;
    }

    public String getUcsSignData() {
        return ucsSignData;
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

    /**
     * Stored as given; this class has no ID type field, so the ID number is carried without one.
     */
    public void setGuardianCtfCode(String guardianCtfCode) {
        this.guardianCtfCode = guardianCtfCode;
    }

    public void setGuardianRealName(String guardianRealName) {
        this.guardianRealName = guardianRealName;
    }

    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }
}
