/*
 * Carries the fields of the fast-registration send step as a plain mutable bean on top of
 * UserBaseRequest: callers fill it through setters and read it back through getters. No setter
 * checks or transforms its value, so null or empty strings are stored as given, and any validation
 * must happen outside this class. Only serviceTransId is renamed; with Gson it is written and read
 * under the JSON key transId.
 */
package com.huawei.petalpay.userapp.function.register.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 快速注册-发送信息Request
 */
@KeepNotProguard
public class FastRegisterRequest extends UserBaseRequest {
    // ucs公钥
    private String accessKey;
    // 设备公钥(rsa)
    private String appPublicKey;
    // ucs签名验签(新验签)
    private String ucsSignData;
    // 渠道号
    private String channel;
    // UCS流水号
    private String accessToken;
    // 设备号
    private String reserve;
    // 账户类型
    private String accountType;
    // 服务端流水号
    @SerializedName("transId")
    private String serviceTransId;
    // 设备公钥(aes)加密
    private String appUcsAuth;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAppPublicKey() {
        return appPublicKey;
    }

    public String getAppUcsAuth() {
        return appUcsAuth;
    }

    public String getChannel() {
        return channel;
    }

    public String getReserve() {
        return reserve;
    }

    /**
     * Returns the value that Gson maps to and from the JSON key transId, so code that reads raw
     * JSON must look for transId, not serviceTransId.
     */
    public String getServiceTransId() {
        return serviceTransId;
    }

    public String getUcsSignData() {
        return ucsSignData;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAppPublicKey(String appPublicKey) {
        this.appPublicKey = appPublicKey;
    }

    public void setAppUcsAuth(String appUcsAuth) {
        this.appUcsAuth = appUcsAuth;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    /**
     * Stores the server-side serial number as given; because the SerializedName annotation fixes
     * the key as transId, the Java field can be renamed without changing the JSON key.
     */
    public void setServiceTransId(String serviceTransId) {
        this.serviceTransId = serviceTransId;
    }

    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }
}
