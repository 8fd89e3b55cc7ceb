/*
 * Holds a remote client's package name and its IBleWalletListener, and acts as the death recipient
 * for that client's binder: once the binder dies, binderDied clears the listener, so getListener
 * returns null from then on.
 */
package com.huawei.wallet.passcommon.business.bluetooth.service;

import android.os.IBinder;

import com.huawei.wallet.ble.service.IBleWalletListener;
import com.huawei.wallet.commonbase.log.LogC;

public class BleRemoteCallback implements IBinder.DeathRecipient {
    public static final String TAG = "BleRemoteCallback";

    public String packageName;

    public IBleWalletListener listener;

    public BleRemoteCallback(String packageName, IBleWalletListener listener) {
        this.packageName = packageName;
        this.listener = listener;
    }

    public IBleWalletListener getListener() {
        return listener;
    }

    @Override
    public void binderDied() {
        LogC.info(TAG, "binder died, pkeName=" + packageName + ", callback=" + this);
        // Dropping the reference marks this client as gone; anything that reads getListener
        // afterwards must handle null.
        listener = null;
    }
}
