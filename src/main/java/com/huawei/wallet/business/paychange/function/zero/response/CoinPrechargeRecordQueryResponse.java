/*
 * Response for querying precharge records. It holds a list of PrechargeOrder entries and a long
 * nextBeginIndex, each with a plain getter and setter.
 */
package com.huawei.wallet.business.paychange.function.zero.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinPrechargeRecordQueryResponse extends PayChangeResponse {
    /**
     * Primitive long, so it reads 0 rather than null when never set.
     */
    private long nextBeginIndex;
    private List<PrechargeOrder> prechargeOrders;

    public long getNextBeginIndex() {
        return this.nextBeginIndex;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this response; it
     * is null if never set.
     */
    public List<PrechargeOrder> getPrechargeOrders() {
        return this.prechargeOrders;
    }

    public void setNextBeginIndex(long nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    public void setPrechargeOrders(List<PrechargeOrder> prechargeOrders) {
        this.prechargeOrders = prechargeOrders;
    }
}
