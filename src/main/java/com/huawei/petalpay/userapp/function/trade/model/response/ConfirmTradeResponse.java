/*
 * Extends BaseResponse with a single RiskControlDecision, which bundles a decision string and a
 * list of verification items. The getter returns null until the setter has been called.
 */
package com.huawei.petalpay.userapp.function.trade.model.response;

import com.huawei.petalpay.userapp.function.trade.model.bean.RiskControlDecision;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 交易确认响应对象
 *
 */
@KeepNotProguard
public class ConfirmTradeResponse extends BaseResponse {
    /**
     * 风控校验
     */
    private RiskControlDecision riskControlDecision;

    public RiskControlDecision getRiskControlDecision() {
        return riskControlDecision;
    }

    public void setRiskControlDecision(RiskControlDecision riskControlDecision) {
        this.riskControlDecision = riskControlDecision;
    }
}
