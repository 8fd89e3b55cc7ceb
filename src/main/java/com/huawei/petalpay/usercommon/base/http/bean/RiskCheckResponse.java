/*
 * Response telling whether face verification is needed and how many attempts are allowed. The
 * getter for attempts bounds the stored value to the range 1 through 3.
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 安全结果返回
 *
 */
@KeepNotProguard
public class RiskCheckResponse extends BaseResponse {
    private static final String TAG = "RiskCheckResponse";
    /**
     * twoStepVerifyTimes 不合理时 客户端默认使用 DEFAULT_ALIVE_VERIFY_TIMES
     */
    private static final int DEFAULT_ALIVE_VERIFY_TIMES = 3;

    /**
     * 是否需要人脸验证
     */
    private boolean aliveVerifyFlag;

    /**
     * twoStepVerifyTimes 活体总共验证次数
     */
    private int twoStepVerifyTimes;

    public int getTwoStepVerifyTimes() {
        LogPetalPay.info(TAG, "getTwoStepVerifyTimes, twoStepVerifyTimes = "
                + twoStepVerifyTimes);
        // Values outside 1 to 3 are replaced by the default and written back. For example, 0 or 5
        // become 3 while 2 is kept, and later calls then return 3 without logging the error.
        if (1 > twoStepVerifyTimes || twoStepVerifyTimes > 3) {
            LogPetalPay.error(TAG, "getTwoStepVerifyTimes, but verifyTimes invalid");
            twoStepVerifyTimes = DEFAULT_ALIVE_VERIFY_TIMES;
        }
        return twoStepVerifyTimes;
    }

    public boolean isAliveVerifyFlag() {
        return aliveVerifyFlag;
    }

    public void setAliveVerifyFlag(boolean aliveVerifyFlag) {
        this.aliveVerifyFlag = aliveVerifyFlag;
    }

    /**
     * Stores the raw value; bounding happens only when the value is read.
     */
    public void setTwoStepVerifyTimes(int twoStepVerifyTimes) {
        this.twoStepVerifyTimes = twoStepVerifyTimes;
    }
}
