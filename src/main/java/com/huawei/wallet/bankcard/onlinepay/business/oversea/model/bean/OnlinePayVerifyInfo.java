/*
 * Mutable bean pairing a verify mode with a verify result, both plain strings with no checks, so
 * either stays null until its setter runs.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePayVerifyInfo {
    private String verifyMode;

    private String verifyResult;

    public String getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(String verifyMode) {
        this.verifyMode = verifyMode;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }
}
