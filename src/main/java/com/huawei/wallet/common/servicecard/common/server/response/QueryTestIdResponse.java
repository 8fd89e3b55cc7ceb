/*
 * Response holder for the test-id lookup, returning a strategy id and a description. The
 * description accessors are overridden as a pair so they use this class's own field.
 */
package com.huawei.wallet.common.servicecard.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class QueryTestIdResponse extends CardServerBaseResponse {
    public String returnDesc;

    public String strategyId;

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    public String getStrategyId() {
        return this.strategyId;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }
}
