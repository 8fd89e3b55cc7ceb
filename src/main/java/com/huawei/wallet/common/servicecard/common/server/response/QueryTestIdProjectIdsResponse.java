/*
 * Response holder for the test-id strategy lookup, carrying the returned strategies and a return
 * description.
 */
package com.huawei.wallet.common.servicecard.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.common.servicecard.common.model.Strategy;

import java.util.List;

public class QueryTestIdProjectIdsResponse extends CardServerBaseResponse {
    public String returnDesc;

    public List<Strategy> strategies;

    public List<Strategy> getStrategies() {
        return this.strategies;
    }

    public void setStrategies(List<Strategy> strategies) {
        this.strategies = strategies;
    }

    /**
     * Overridden together with setReturnDesc so that both use the returnDesc field declared here
     * rather than whatever the base class keeps.
     */
    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
