/*
 * Keeps a duplicate-free list of pass data callbacks and forwards each refreshed list of tax
 * deduction passes to every registered callback.
 */
package com.huawei.wallet.taxdeduction.util;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaxDeductionRefresher {
    /**
     * Copy-on-write lets notify iterate over a snapshot, so callbacks may add or remove listeners
     * while being notified.
     */
    private List<IPassDataCallback> iTaxdeductionListListenerList = new CopyOnWriteArrayList<>();

    public void addTaxDeductionListListener(IPassDataCallback callback) {
        if (!this.iTaxdeductionListListenerList.contains(callback)) {
            this.iTaxdeductionListListenerList.add(callback);
        }
    }

    public void removeTaxDeductionListListener(IPassDataCallback callback) {
        if (this.iTaxdeductionListListenerList.contains(callback)) {
            this.iTaxdeductionListListenerList.remove(callback);
        }
    }

    /**
     * Callbacks run in registration order on the calling thread.
     */
    public void notifyTaxDeductionListListener(List<IPassData> dataList) {
        for (IPassDataCallback callback : this.iTaxdeductionListListenerList) {
            callback.notifyResult(dataList);
        }
    }
}
