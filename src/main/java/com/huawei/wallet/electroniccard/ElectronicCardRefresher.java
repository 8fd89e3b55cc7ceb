/*
 * Keeps the listeners for card-list refreshes, each at most once, and passes every refreshed list
 * to each of them in registration order.
 */
package com.huawei.wallet.electroniccard;

import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 电子卡刷新管理
 */
public class ElectronicCardRefresher {

    public List<IPassDataCallback> callbacks;

    public ElectronicCardRefresher() {
        // Copy-on-write lets notifyCallbacks loop over a snapshot, so a listener added or removed
        // during delivery takes effect from the next notification.
        this.callbacks = new CopyOnWriteArrayList<>();
    }

    public synchronized void addCallback(IPassDataCallback callback) {
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback);
        }
    }

    public void notifyCallbacks(List<IPassData> passDataList) {
        for (IPassDataCallback callback : this.callbacks) {
            callback.onPassDataLoaded(passDataList);
        }
    }

    public void removeCallback(IPassDataCallback callback) {
        if (this.callbacks.contains(callback)) {
            this.callbacks.remove(callback);
        }
    }
}
