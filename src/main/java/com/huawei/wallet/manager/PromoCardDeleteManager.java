/*
 * Keeps a static list of promo-card delete listeners and passes each delete result, a device id
 * and an error code, to every non-null listener in registration order. A listener must be
 * registered with subscribeDeleteListener before notifyDelete can reach it.
 */
package com.huawei.wallet.manager;

import com.huawei.nfc.carrera.logic.cardinfo.callback.PromoCardDeleteListener;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class PromoCardDeleteManager {
    public static final String TAG = PromoCardDeleteListener.class.getSimpleName();

    public static volatile PromoCardDeleteManager instance = null;
    public static final Object lock = new Object();

    public static List<PromoCardDeleteListener> rpcCardDeleteListeners = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock once an instance
     * exists, and the second check under the lock stops two racing threads from each creating one.
     */
    public static PromoCardDeleteManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PromoCardDeleteManager();
                }
            }
        }
        return instance;
    }

    public void notifyDelete(String deviceId, int errorCode) {
        LogC.logInfo(TAG, "notifyDelete", false);
        for (PromoCardDeleteListener listener : rpcCardDeleteListeners) {
            if (listener != null) {
                listener.onPromoCardDeleted(deviceId, errorCode);
            }
        }
    }

    public void subscribeDeleteListener(PromoCardDeleteListener listener) {
        LogC.logInfo(TAG, "subscribeDeleteListener", false);
        // There is no duplicate check, so a listener added twice is called twice for each
        // notifyDelete.
        rpcCardDeleteListeners.add(listener);
    }

    // Drops every registered listener, not only the given one.
    public void unsubscribeDeleteListener(PromoCardDeleteListener listener) {
        LogC.logInfo(TAG, "unsubscribeDeleteListener", false);
        rpcCardDeleteListeners.clear();
    }
}
