/*
 * Carries a risk-check reply with a count of two-step verifications and a liveness-check flag, as
 * plain accessors on top of BaseResponse.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalPayRiskCheckResponse extends BaseResponse {
    /**
     * Primitive int, so an unset count reads 0 rather than null and cannot be told apart from a
     * real zero.
     */
    private int twoStepVerifyTimes;
    private boolean aliveVerifyFlag;

    public int getTwoStepVerifyTimes() {
        return twoStepVerifyTimes;
    }

    public void setTwoStepVerifyTimes(int twoStepVerifyTimes) {
        this.twoStepVerifyTimes = twoStepVerifyTimes;
    }

    public boolean isAliveVerifyFlag() {
        return aliveVerifyFlag;
    }

    public void setAliveVerifyFlag(boolean aliveVerifyFlag) {
        this.aliveVerifyFlag = aliveVerifyFlag;
    }
}
