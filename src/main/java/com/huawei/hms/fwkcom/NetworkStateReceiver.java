/*
 * Watches connectivity broadcasts and tells subscribers when the device moves from no connection
 * to a connected network, or when a connected network switches between Wi-Fi, mobile and unknown
 * types. The constructor records the current network as the baseline. Each broadcast compares
 * fresh network info with that baseline. Subscribers are looked up in NetworkStateRegistry and
 * called one by one on a shared single-thread executor.
 */
package com.huawei.hms.fwkcom;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.NetWorkUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Trigger the receiver of all interfaces to check the network status change.
 */
public class NetworkStateReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "kmds_upgrade";

    /**
     * Static and single-threaded, so notifications from every receiver instance run one at a time
     * in submission order, off the broadcast thread.
     */
    private static ExecutorService executorService = FrameworkExecutorsUtil.newSingleThreadExecutor("ConnChgNotify");

    private Context appContext;

    /**
     * The network that each broadcast is compared against. It only follows connected states that
     * caused a notification, so repeated broadcasts for an unchanged connection stay silent.
     */
    private NetworkInfo lastNetwork;

    public NetworkStateReceiver(Context context) {
        appContext = context;
        lastNetwork = NetWorkUtil.getNetworkInfo(appContext);
    }

    private int getNetworkType(NetworkInfo networkInfo) {

        // Maps the type reported by NetWorkUtil.getPsType to a NetType value
        int networkMajorType = NetWorkUtil.getPsType(networkInfo);
        // For example, a value of 3 falls into the mobile group, while any value outside 1 to 4
        // becomes TYPE_UNKNOWN.
        switch (networkMajorType) {
            case 1:
                return NetType.TYPE_WIFI;
            case 2:
            case 3:
            case 4:
                return NetType.TYPE_MOBILE;
            default:
                return NetType.TYPE_UNKNOWN;
        }
    }

    private boolean isChangeToConnected(NetworkInfo lastNetworkInfo, NetworkInfo newNetworkInfo) {
        // True only for a move from null or disconnected to connected; a connected-to-connected
        // broadcast is left to isConnectTypeChange.
        if ((lastNetworkInfo == null || !lastNetworkInfo.isConnected())
                && (newNetworkInfo != null && newNetworkInfo.isConnected())) {
            Logger.d(TAG, "Find network state changed to connected");
            return true;
        }
        return false;
    }

    private boolean isConnectTypeChange(NetworkInfo lastNetworkInfo, NetworkInfo newNetworkInfo) {
        // Expects newNetworkInfo to be non-null, which onReceiveMsg ensures. Example: last Wi-Fi
        // (type 1) and new mobile (type 2), both connected, gives 1 != 2 and a notification.
        if (lastNetworkInfo != null && lastNetworkInfo.isConnected() && newNetworkInfo.isConnected()) {
            int lastType = getNetworkType(lastNetworkInfo);
            int newType = getNetworkType(newNetworkInfo);
            if (lastType != newType) {
                Logger.d(TAG, "Find activity network changed");
                return true;
            }
        }
        return false;
    }

    private boolean isNeedToUpdate(NetworkInfo lastNetworkInfo, NetworkInfo newNetworkInfo) {
        return isChangeToConnected(lastNetworkInfo, newNetworkInfo)
                || isConnectTypeChange(lastNetworkInfo, newNetworkInfo);
    }

    private void notifySubscriber(final NetworkInfo nowNetwork) {
        Logger.d(TAG, "notify connectChangeListeners.");
        Set<ConnectChangeSubscriber> listeners = NetworkStateRegistry.getInstance()
                .getConnectChangeSubscribers();
        // Each subscriber gets its own task, so a slow subscriber delays the later ones on the
        // single thread but never holds up the broadcast callback.
        for (final ConnectChangeSubscriber subscriber : listeners) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    subscriber.notify(nowNetwork);
                }
            });
        }
    }

    @Override
    public void onReceiveMsg(final Context context, final Intent intent) {
        Logger.d(TAG, "enter onReceiveMsg." );
        String action = new SafeIntent(intent).getAction();
        Logger.d(TAG, "action = " + action);
        if (action == null) {
            Logger.e(TAG, "No action intent");
            return;
        }

        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Logger.i(TAG, "Not connectActivity.");
            return;
        }

        NetworkInfo newNetworkInfo = NetWorkUtil.getNetworkInfo(context);
        if (newNetworkInfo == null) {
            Logger.e(TAG, "Get NetworkInfo failed");
            // Clearing the baseline makes the next connected broadcast count as a change to
            // connected.
            lastNetwork = null;
            return;
        }
        Logger.d(TAG, "now networkInfo = " + newNetworkInfo.toString());
        if (isNeedToUpdate(lastNetwork, newNetworkInfo)) {
            // lastNetwork changes when subscribers are notified, when the info is null, or when
            // the network is not connected.
            lastNetwork = newNetworkInfo;
            notifySubscriber(newNetworkInfo);
        } else if (!newNetworkInfo.isConnected()) {
            lastNetwork = newNetworkInfo;
        }
        Logger.d(TAG, "exit onReceiveMsg." );
    }


    public interface NetType {
        int TYPE_UNKNOWN = 0;
        int TYPE_WIFI = 1;
        int TYPE_MOBILE = 2;
    }
}
