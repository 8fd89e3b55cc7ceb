/*
 * Extends CheckAliveRequest with six string fields: access key, access token, account type, app
 * public key, appUcsAuth and ucsSignData. It inherits every liveness field, so the attempt count
 * still defaults to 3 unless it is set.
 */
package com.huawei.petalpay.usercommon.function.facelive.service.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RegisterCheckAliveRequest extends CheckAliveRequest {

    private String accessKey;

    private String accessToken;

    /**
     * The account type is a free string, not an enum, so any value the caller sets is kept as is.
     */
    private String accountType;

    private String appPublicKey;

    private String appUcsAuth;

    /**
     * Nothing in this class ties ucsSignData to appUcsAuth; each field is set and read on its own.
     */
    private String ucsSignData;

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

    public void setUcsSignData(String ucsSignData) {
        this.ucsSignData = ucsSignData;
    }
}
