/*
 * Request holding the encrypted values sent for decoding plus an app session key. DecodeResponse
 * mirrors the first four fields and adds masked forms.
 */
package com.huawei.petalpay.usercommon.function.security.model.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 获取app内的加密信息
 *
 */
@KeepNotProguard
public class DecodeRequest extends UserBaseRequest {
    private String cftCode;
    private String accountNo;
    private String mobileNo;
    private String reserve;

    /**
     * DecodeAppInfoTask.run overwrites any earlier value here with its freshly generated session
     * key, encrypted under the public key from the key call, just before sending.
     */
    private String sessionKeyApp;

    public String getCftCode() {
        return cftCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getReserve() {
        return reserve;
    }

    public String getSessionKeyApp() {
        return sessionKeyApp;
    }

    public void setCftCode(String cftCode) {
        this.cftCode = cftCode;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setSessionKeyApp(String sessionKeyApp) {
        this.sessionKeyApp = sessionKeyApp;
    }
}
