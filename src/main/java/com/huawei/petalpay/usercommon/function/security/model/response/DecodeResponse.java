/*
 * Result of the decode call: three of its fields arrive SM4-encrypted, and DecodeAppInfoTask
 * replaces them in place with plain text through the setters. reserve and the three mask fields
 * pass through untouched.
 */
package com.huawei.petalpay.usercommon.function.security.model.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * app内加密信息的解码结果
 *
 */
@KeepNotProguard
public class DecodeResponse extends BaseResponse {
    private String cftCode;
    private String accountNo;
    private String mobileNo;
    /**
     * Unlike the three fields above it, reserve is never decrypted by DecodeAppInfoTask, so it
     * keeps whatever value arrived.
     */
    private String reserve;

    /**
     * The masked forms are read as received; the decode task does not touch them, so they are
     * never replaced by decrypted text.
     */
    private String cftCodeMask;
    private String accountNoMask;
    private String mobileNoMask;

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

    /**
     * DecodeAppInfoTask also uses this setter to swap the ciphertext for its decrypted value, so
     * after decoding the matching getter returns plain text.
     */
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

    public String getCftCodeMask() {
        return cftCodeMask;
    }

    public void setCftCodeMask(String cftCodeMask) {
        this.cftCodeMask = cftCodeMask;
    }

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public String getMobileNoMask() {
        return mobileNoMask;
    }

    public void setMobileNoMask(String mobileNoMask) {
        this.mobileNoMask = mobileNoMask;
    }
}
