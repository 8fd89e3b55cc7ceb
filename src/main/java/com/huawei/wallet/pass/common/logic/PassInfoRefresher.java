/*
 * Keeps a set of pass-list listeners and broadcasts each refresh result, success or failure,
 * tagged with the pass type, to all of them.
 */
package com.huawei.wallet.pass.common.logic;

import com.huawei.wallet.pass.common.logic.callback.PassInfoListListener;
import com.huawei.wallet.pass.common.model.PassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassInfoRefresher {
    public List<PassInfoListListener> listeners;

    public PassInfoRefresher() {
        // Copy-on-write, so a listener can add or remove itself during a notification; each loop
        // walks a snapshot.
        this.listeners = new CopyOnWriteArrayList<>();
    }

    public void addListener(PassInfoListListener listener) {
        // The contains check keeps each listener in the list at most once, so it is notified once
        // per refresh.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(PassInfoListListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public void notifyRefreshSucceeded(List<PassInfo> passInfoList, String passType) {
        for (PassInfoListListener listener : this.listeners) {
            listener.onSuccess(passInfoList, passType);
        }
    }

    public void notifyRefreshFailed(int code, String passType) {
        for (PassInfoListListener listener : this.listeners) {
            listener.onError(code, passType);
        }
    }
}
