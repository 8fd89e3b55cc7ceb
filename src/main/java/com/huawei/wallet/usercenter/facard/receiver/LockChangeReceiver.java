/*
 * Listens for the com.huawei.systemmanager.LOCKCHANGE broadcast. When SystemUtil.isHarmonyOs() is
 * true, it asks FaCardRefreshOperator to refresh the cards; other actions are only logged.
 */
package com.huawei.wallet.usercenter.facard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.facard.FaCardRefreshOperator;

public class LockChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "LockChangeReceiver";

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        // The intent goes to the analytics instrumentation before the null check.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if (intent == null) {
            LogC.info(TAG, "onReceive: intent == null");
            return;
        }
        String action = intent.getAction();
        LogC.info(TAG, "onReceive: action = " + action);

        if ("com.huawei.systemmanager.LOCKCHANGE".equals(action) && SystemUtil.isHarmonyOs()) {
            // Uses the application context, which outlives this onReceive call.
            FaCardRefreshOperator.getInstance().refreshCard(context.getApplicationContext());
        }
    }
}
