/*
 * Response body for a pay-order call. On top of whatever BaseResponse carries, it holds a
 * next-jump description and a risk-control decision, each stored and returned exactly as set.
 */
package com.huawei.petalpay.checkout.request.payorder.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;
import com.huawei.petalpay.checkout.request.common.NextJumpInfo;
import com.huawei.petalpay.checkout.request.common.RiskControlDecision;

/**
 * PayOrderResponse
 * 用于获取api服务的响应
 */
public class PayOrderResponse extends BaseResponse {
    /**
     * Null until setNextJumpInfo runs, and the getter returns the stored reference unchanged, so
     * callers must handle null.
     */
    private NextJumpInfo nextJumpInfo;

    private RiskControlDecision riskControlDecision;

    public NextJumpInfo getNextJumpInfo() {
        return nextJumpInfo;
    }

    public RiskControlDecision getRiskControlDecision() {
        return riskControlDecision;
    }

    public void setNextJumpInfo(NextJumpInfo nextJumpInfo) {
        this.nextJumpInfo = nextJumpInfo;
    }

    public void setRiskControlDecision(RiskControlDecision riskControlDecision) {
        this.riskControlDecision = riskControlDecision;
    }
}
