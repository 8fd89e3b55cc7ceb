/*
 * Loan confirmation request that carries one OtpInfo on top of the CoinCommonRequest fields. The
 * field stays null until setOtpInfo is called.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanConfirmRequest extends CoinCommonRequest {
    private OtpInfo otpInfo;

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }
}
