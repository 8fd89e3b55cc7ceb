/*
 * Base OAID manager that keeps the collection-disable and reset flags in an OaidPreferences built
 * on the application context. Each of its three flag methods reads or writes while holding one
 * shared lock, so concurrent callers see whole updates.
 */
package com.huawei.opendevice.open;

import android.content.Context;

public abstract class AbstractOaidManager implements IOaidManager {
    public final Object lock = new Object();
    public final OaidPreferences preferences;

    public Context context;

    /**
     * Only the application context is kept, both here and inside the preferences, so the manager
     * never holds on to a short-lived activity context.
     */
    public AbstractOaidManager(Context context2) {
        Context applicationContext = context2.getApplicationContext();
        this.context = applicationContext;
        this.preferences = new OaidPreferences(applicationContext);
    }

    @Override // com.huawei.opendevice.open.IOaidManager
    public void disableOaidCollection(boolean z) {
        synchronized (this.lock) {
            this.preferences.setDisableCollection(z);
        }
    }

    @Override // com.huawei.opendevice.open.IOaidManager
    public boolean isDisableOaidCollection() {
        boolean o;
        synchronized (this.lock) {
            o = this.preferences.isDisableCollection();
        }
        return o;
    }

    @Override // com.huawei.opendevice.open.IOaidManager
    public void setResetOaid(boolean z) {
        synchronized (this.lock) {
            this.preferences.setResetOaid(z);
        }
    }
}
