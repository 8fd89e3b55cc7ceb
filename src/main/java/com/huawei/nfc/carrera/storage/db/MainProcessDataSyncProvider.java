/*
 * Registers the process_data_sync path under the main sharedpreferences authority with match code
 * 0, marks the swipe-card process as starting, then returns the base onCreate result.
 */
package com.huawei.nfc.carrera.storage.db;

import com.huawei.wallet.storage.ProcessDataSyncHelper;

public class MainProcessDataSyncProvider extends ProcessDataSyncProvider {
    public boolean onCreate() {
        this.URIMATCHER.addURI("com.huawei.wallet.main.sharedpreferences", "process_data_sync", 0);
        ProcessDataSyncHelper.getInstance(getContext()).setSwipeCardProcessStarting(true);
        return super.onCreate();
    }
}
