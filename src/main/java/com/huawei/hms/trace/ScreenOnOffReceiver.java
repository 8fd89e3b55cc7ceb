/*
 * Tracks screen state from received broadcasts in one static flag that isScreenOff reads. Any
 * action other than ACTION_SCREEN_ON marks the screen off; before the first broadcast the flag is
 * false.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * ScreenOnOffReceiver
 *
 */
public class ScreenOnOffReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "ScreenOnOffReceiver";

    /**
     * Shared by all receiver instances and read without synchronization.
     */
    private static boolean isScreenOff;

    /**
     * isScreenOff.
     *
     * @return boolean
     */
    public static boolean isScreenOff() {
        return isScreenOff;
    }

    /**
     * onReceiveMsg.
     *
     * @param context context
     * @param intent intent
     */
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        String action = new SafeIntent(intent).getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            isScreenOff = false;
        } else {
            isScreenOff = true;
        }
        Logger.d(TAG, "onReceiveMsg. isScreenOff: " + isScreenOff);
    }

}
