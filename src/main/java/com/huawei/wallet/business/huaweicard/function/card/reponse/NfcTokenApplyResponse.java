/*
 * Holds the server's reply to an NFC token request, on top of the base response fields: the verify
 * code, which applyNfcToken needs to be non-empty, and a mobile number that it uses only for the
 * LITE bank.
 */
package com.huawei.wallet.business.huaweicard.function.card.reponse;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class NfcTokenApplyResponse extends HuaweiCardBaseResponse {
    private String mobileNo;
    private String verifyCode;

    public String getMobileNo() {
        return mobileNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
