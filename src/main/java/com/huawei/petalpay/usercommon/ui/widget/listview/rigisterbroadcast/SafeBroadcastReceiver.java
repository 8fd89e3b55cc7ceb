/*
 * Base receiver that reports each incoming intent to NotificationInstrumentation, then hands it,
 * wrapped in a SafeIntent, to the subclass's onReceiveMsg.
 */
package com.huawei.petalpay.usercommon.ui.widget.listview.rigisterbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 安全广播接收器
 *
 */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {

    /**
     * onReceiveMsg 接收广播
     *
     * @param context 上下文
     * @param intent intent
     */
    public abstract void onReceiveMsg(Context context, Intent intent);

    /**
     * Final, so subclasses cannot skip the instrumentation or the check. onReceiveMsg is called
     * only when IntentUtils.i(intent) returns false; otherwise the broadcast is dropped after
     * being reported.
     */
    @Override
    @HAInstrumented
    public final void onReceive(Context context, Intent intent) {
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if (!IntentUtils.i(intent)) {
            onReceiveMsg(context, new SafeIntent(intent));
        }
    }

}
