/*
 * Carries only the four UCS key and signature fields for the registration submit call and adds
 * nothing else to UserBaseRequest. Unlike RegUpSubmitRequest, which has the same class comment, it
 * has no identity or phone fields.
 */
package com.huawei.petalpay.userapp.function.register.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 注册资料提交request
 */
@KeepNotProguard
public class RegisterSubmitRequest extends UserBaseRequest {

    // ucs公钥
    private String accessKey;
    // 设备公钥(aes)
    private String appUcsAuth;
    // 设备公钥(rsa)
    private String appPublicKey;
    // ucs签名验签(新验签)
    private String ucsSignData;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAppPublicKey() {
        return appPublicKey;
    }

    public String getAppUcsAuth() {
        return appUcsAuth;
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
     * Stored as given; the signature string is neither computed nor checked here.
     */
    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }
}
