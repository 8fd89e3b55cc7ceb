/*
 * Fans out ride code card list refreshes from one process-wide instance to every registered
 * listener. Listeners register and unregister under a shared lock. `refreshRideCodeCardList` calls
 * each of them in registration order on the caller's thread, while still holding that lock.
 */
package com.huawei.wallet.transportationcard.function.ridecode.util;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.function.ridecode.callback.RideCodeCardRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RideCodeCardListRefresher {

    /**
     * Guards every read and change of `listeners`.
     */
    private static final Object lock = new Object();

    private List<RideCodeCardRefreshListener> listeners = new ArrayList<>(2);

    private RideCodeCardListRefresher() {

    }

    public static RideCodeCardListRefresher getInstance() {
        return Singleton.instance;
    }

    public void registerRefreshListener(RideCodeCardRefreshListener listener) {
        synchronized (lock) {
            // Repeated registration of the same listener is ignored, and null is never added.
            if (listeners.contains(listener)) {
                return;
            }

            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterRefreshListener(RideCodeCardRefreshListener listener) {
        synchronized (lock) {
            if (listener != null) {
                listeners.remove(listener);
            }
        }
    }

    public <T> void refreshRideCodeCardList(boolean isRefresh, List<T> allSwipeCardRecords) {
        synchronized (lock) {
            if (ListUtils.isEmpty(listeners)) {
                return;
            }

            // A listener that registers or unregisters from inside `refreshCardList` would change
            // this list while the loop walks it.
            for (RideCodeCardRefreshListener listener : listeners) {
                listener.refreshCardList(isRefresh, allSwipeCardRecords);
            }
        }
    }

    /**
     * The instance is created when this holder class is first initialised, on the first
     * `getInstance` call.
     */
    static class Singleton {
        private static final RideCodeCardListRefresher instance = new RideCodeCardListRefresher();

        private Singleton() {}
    }
}
