/*
 * Keeps one process-wide registry of background listeners that other code adds and removes, and
 * notifyListeners calls onBackground on each registered non-null listener. getInstance creates the
 * single instance lazily with double-checked locking on instanceLock. Every read or change of the
 * list goes through listenerLock, so adding, removing, clearing and notifying never interleave.
 */
package com.huawei.wallet.logic.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class AppStateManager {

    /**
     * Declared volatile so that a thread seeing a non-null value outside the lock also sees a
     * fully constructed object.
     */
    public static volatile AppStateManager instance = null;

    public static final byte[] instanceLock = new byte[0];

    public static final byte[] listenerLock = new byte[0];

    public List<MyLifeCycleCallback.AppStateListener> listeners = new ArrayList<>();

    public static AppStateManager getInstance() {

        if (null == instance) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    public void addListener(MyLifeCycleCallback.AppStateListener listener) {
        synchronized (listenerLock) {
            listeners.add(listener);
        }
    }

    public void notifyListeners() {
        synchronized (listenerLock) {
            // Listeners run while listenerLock is held, and the lock is reentrant, so an
            // onBackground that adds or removes a listener on this thread would change the list
            // mid-loop and throw ConcurrentModificationException.
            for (MyLifeCycleCallback.AppStateListener listener : listeners) {
                // addListener does not reject null, so null entries can sit in the list and are
                // skipped here.
                if (null != listener) {
                    listener.onBackground();
                }
            }
        }
    }

    public void removeListener(MyLifeCycleCallback.AppStateListener listener) {
        synchronized (listenerLock) {
            listeners.remove(listener);
        }
    }

    public void addAppStateListener(MyLifeCycleCallback.AppStateListener listener) {
        addListener(listener);
    }

    public void removeAppStateListener(MyLifeCycleCallback.AppStateListener listener) {
        removeListener(listener);
    }

    public void clear() {
        synchronized (listenerLock) {
            listeners.clear();
        }
    }

}
