/*
 * Handles a received broadcast by logging it and deleting the store file kept by KitInstallLite;
 * nothing is read from the intent.
 */
package com.huawei.hms.fwksdk.broadcast;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.KitInstallLite;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class HMSAppInstallBroadcastReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "hms_install";

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.i(TAG, "Start Broadcast for replace package.");
        CoreApplication.getCoreBaseContext();
        // The device-protected storage context lets the store file be reached even before the user
        // unlocks the device.
        KitInstallLite.getInstance(context.createDeviceProtectedStorageContext()).deleteStoreFile();
    }
}
