/*
 * Broadcasts checkout state changes to the CheckoutStateListener observers held in the mObservers
 * list of android.database.Observable, locking that list during each pass.
 */
package com.huawei.petalpay;

import android.database.Observable;

import java.util.ArrayList;
import java.util.Iterator;

public final class ObserverRegistry extends Observable<CheckoutStateListener> {
    public void dispatchAll() {
        // onStart runs over a copy, so a listener that registers or unregisters during the call on
        // the same thread does not disturb the loop.
        ArrayList arrayList = new ArrayList();
        synchronized (this.mObservers) {
            arrayList.addAll(this.mObservers);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((CheckoutStateListener) it.next()).onStart();
            }
        }

        arrayList.clear();
    }

    public void dispatchCode(int code) {
        synchronized (this.mObservers) {
            // onProgress runs over the live list, so listeners must not register or unregister
            // from within it on the same thread.
            Iterator it = this.mObservers.iterator();
            while (it.hasNext()) {
                ((CheckoutStateListener) it.next()).onProgress(code);
            }
        }
    }

    public boolean containsObserver(CheckoutStateListener checkoutStateListener) {
        // A null listener gives false without taking the lock.
        if (checkoutStateListener == null) {
            return false;
        }
        synchronized (this.mObservers) {
            return this.mObservers.contains(checkoutStateListener);
        }
    }
}
