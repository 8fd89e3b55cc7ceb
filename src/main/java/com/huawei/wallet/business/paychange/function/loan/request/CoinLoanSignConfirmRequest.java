/*
 * Signing confirmation request that pairs an OtpInfo with a SignReqInfo from the loan model
 * package, on top of the CoinCommonRequest fields.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.business.paychange.function.loan.model.SignReqInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanSignConfirmRequest extends CoinCommonRequest {
    /**
     * Both objects start null and are stored and returned by reference. Nothing here requires
     * either one to be set.
     */
    private OtpInfo otpInfo;
    private SignReqInfo signReqInfo;

    public SignReqInfo getSignReqInfo() {
        return this.signReqInfo;
    }

    public void setSignReqInfo(SignReqInfo signReqInfo) {
        this.signReqInfo = signReqInfo;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }
}
