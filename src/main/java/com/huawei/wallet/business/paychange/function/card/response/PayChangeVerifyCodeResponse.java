package com.huawei.wallet.business.paychange.function.card.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to the verify code apply: the code that opens the bank's card on the device.
 */
@KeepNotProguard
public class PayChangeVerifyCodeResponse extends PayChangeResponse {
    private String verifyCode;

    /** Never null, so the bank channel can be appended. */
    public String getVerifyCode() {
        return verifyCode == null ? "" : verifyCode;
    }
}
