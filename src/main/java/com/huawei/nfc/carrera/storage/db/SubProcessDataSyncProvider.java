/*
 * Registers process_data_sync as match code 0 on the inherited matcher, then runs the parent
 * onCreate.
 */
package com.huawei.nfc.carrera.storage.db;

public class SubProcessDataSyncProvider extends ProcessDataSyncProvider {
    @Override
    public boolean onCreate() {
        this.URIMATCHER.addURI("com.huawei.wallet.swipecard.sharedpreferences", "process_data_sync", 0);
        return super.onCreate();
    }
}
