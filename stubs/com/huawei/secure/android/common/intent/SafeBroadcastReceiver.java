/*
 * Stand-in for the platform vendor's secure-utility library: a receiver that drops broadcasts
 * whose extras cannot be read and hands the others on to onReceiveMsg.
 */
package com.huawei.secure.android.common.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && !IntentUtils.i(intent)) {
            onReceiveMsg(context, new SafeIntent(intent));
        }
    }

    public abstract void onReceiveMsg(Context context, Intent intent);
}
