/*
 * Risk control response whose getters substitute defaults for absent values: the strategy falls
 * back to 0 and the verification count to 2.
 */
package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;

/**
 * 风控策略
 *
 */
public class RiskControlStrategyResponse extends BaseResponse {
    /**
     * 风控形式
     */
    private Integer riskControlStrategy;

    /**
     * 验证次数
     */
    private Integer twoStepVerifyTimes;

    /**
     * @return 风控形式
     */
    public int getRiskControlStrategy() {
        // Unboxes to int, so a null strategy reads as 0.
        return riskControlStrategy == null ? 0 : riskControlStrategy;
    }

    /**
     * @return twoStepVerifyTimes
     */
    public Integer getTwoStepVerifyTimes() {
        // Returns an Integer that is never null: an unset field gives 2, while an explicit 0 stays
        // 0.
        return twoStepVerifyTimes == null ? 2 : twoStepVerifyTimes;
    }

    public void setRiskControlStrategy(Integer riskControlStrategy) {
        this.riskControlStrategy = riskControlStrategy;
    }

    public void setTwoStepVerifyTimes(Integer twoStepVerifyTimes) {
        this.twoStepVerifyTimes = twoStepVerifyTimes;
    }
}
