/*
 * Keeps a list of weakly held ICardStoreBaseCallback listeners and broadcasts either a result list
 * or a failure to them. The list is created on the first add, and removal and broadcast treat a
 * missing or empty list as a logged no-op. Because the references are weak, registering a listener
 * does not keep it alive. notifyAll skips entries whose listener has been garbage collected.
 */
package com.huawei.wallet.pass.cardstore.logic.monitor;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardStoreBaseMonitor implements ICardStoreBaseMonitorCallback {

    /**
     * Null until the first add. Iteration over a copy-on-write list works on a snapshot, so a
     * listener can add or remove itself during notifyAll without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<WeakReference<ICardStoreBaseCallback>> callbacks;

    @Override
    public void addCardStoreBaseMonitorCallback(ICardStoreBaseCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback cannot be null!");
        }
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<WeakReference<ICardStoreBaseCallback>>();
            LogC.e("CardStoreBaseMonitor", "addCardStoreBaseMonitorCallback init", false);
        }
        WeakReference<ICardStoreBaseCallback> tempItem = new WeakReference<>(callback);
        callbacks.add(tempItem);
    }

    @Override
    public void removeCardStoreBaseMonitorCallback(ICardStoreBaseCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback cannot be null!");
        }
        if (callbacks == null || callbacks.size() == 0) {
            LogC.e("CardStoreBaseMonitor", "removeCardStoreBaseMonitorCallback mCallbacks is null or size 0", false);
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            WeakReference<ICardStoreBaseCallback> item = callbacks.get(i);
            if (item == null) {
                LogC.i("CardStoreBaseMonitor", "removeCardStoreBaseMonitorCallback item is null", false);
                continue;
            }
            ICardStoreBaseCallback temp = item.get();
            if (temp == callback) {
                callbacks.remove(item);
                break;
            }
        }
    }

    @Override
    public void notifyAll(List list, boolean isSuccess) {
        if (callbacks == null || callbacks.size() == 0) {
            LogC.e("CardStoreBaseMonitor", "removeCardStoreBaseMonitorCallback mCallbacks is null or size 0", false);
            return;
        }
        for (WeakReference<ICardStoreBaseCallback> weakCallback : callbacks) {
            if (weakCallback == null) {
                LogC.i("CardStoreBaseMonitor", "notifyAll item is null", false);
                continue;
            }

            ICardStoreBaseCallback temp = weakCallback.get();
            if (null != temp) {
                if (isSuccess) {
                    temp.success(list);
                } else {
                    temp.fail(-1);
                }
            }
        }
    }
}
