/*
 * Receives a broadcast and only logs that it arrived; neither the context nor the intent is used
 * further.
 */
package com.huawei.hms.fwksdk.broadcast;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class OOBEFirstBootReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "OOBEFirstBootReceiver";

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.i(TAG, "Start Broadcast for oobe.");
    }
}
