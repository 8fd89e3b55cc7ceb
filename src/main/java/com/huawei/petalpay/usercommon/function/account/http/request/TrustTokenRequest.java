/*
 * Trust token request on top of UserBaseRequest, carrying six fields: the third-party account
 * type, access key, app public key, the two UCS ciphertexts and a timestamp. Each field is a plain
 * getter and setter pair with no checks or derived values, so the caller fills in every field
 * before use.
 */
package com.huawei.petalpay.usercommon.function.account.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 信任令牌请求
 */
@KeepNotProguard
public class TrustTokenRequest extends UserBaseRequest {

    /**
     * 第三方账户类型
     */
    private String accountType;

    /**
     * 交易码
     */
    private String accessKey;

    /**
     * 公钥
     */
    private String appPublicKey;

    /**
     * UCS认证结果密文
     */
    private String appUcsAuth;

    /**
     * UCS签名数据密文
     */
    private String ucsSignData;

    /**
     * 时间戳
     */
    private long timestamp;

    public String getAccessKey() {
        return accessKey;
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

    /**
     * Returns 0 if setTimestamp was never called, because a long field starts at zero.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getUcsSignData() {
        return ucsSignData;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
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

    /**
     * Stores the value as given; this class neither reads the clock nor checks the value's unit or
     * range.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }
}
