/*
 * Reacts to connectivity broadcasts by calling NetworkUtil.startWlacAsync. It does so only when
 * the device is connected and available and its network type is none of -1, Wi-Fi or 99, a state
 * the log calls mobile-only.
 */
package com.huawei.server.uniwallet.restclient.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * network state changed receiver
 */
public class NetWorkStateChangedReceiver extends BroadcastReceiver {
    public static final String TAG = NetWorkStateChangedReceiver.class.getSimpleName();

    /**
     * on receive
     *
     * @param context context
     * @param intent  intent
     **/
    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        // Hands the broadcast to the analytics instrumentation before any filtering, so this runs
        // even for intents rejected below.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        LogC.infoWithFlag(TAG, " Network connection changed listener start", false);
        // Null intents and any action other than CONNECTIVITY_ACTION end here.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            LogC.infoWithFlag(TAG, " Network connection changed listener stop, wrong action", false);
            return;
        }

        // getNetworkType is queried three times and every check must hold, so a type of -1,
        // TYPE_WIFI or 99 skips the async start.
        if (NetworkUtil.isConnectedAndAvailable(context) && NetworkUtil.getNetworkType(context) != -1
                && NetworkUtil.getNetworkType(context) != ConnectivityManager.TYPE_WIFI
                && NetworkUtil.getNetworkType(context) != 99) {
            LogC.infoWithFlag(TAG, " Network connection changed! only mobile network connected!", false);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            NetworkUtil.startWlacAsync(context);
        }
    }
}
