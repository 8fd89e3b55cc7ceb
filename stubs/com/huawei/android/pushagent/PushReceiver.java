// Stand-in for the push agent's PushReceiver: a broadcast receiver that hands push tokens and
// messages to its subclass. A plain device has no push agent to send them.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public void onToken(Context context, String token) {
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
