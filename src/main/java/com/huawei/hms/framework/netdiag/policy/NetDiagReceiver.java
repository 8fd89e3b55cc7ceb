/*
 * Turns connectivity, doze, data-saver and power-mode broadcasts into messages with what = 1 and
 * the broadcast time in milliseconds as obj, posted to one of two handlers. Connectivity
 * broadcasts post to the connectivity handler only when the network has just connected or has
 * moved between the wifi, mobile and none categories, compared with lastNetworkInfo. Any other
 * delivered action posts to the system handler. No message is posted unless current network info
 * is available. One static instance is registered at a time, so registerNetDiag must come before
 * unregisterNetDiag.
 */
package com.huawei.hms.framework.netdiag.policy;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

public class NetDiagReceiver extends SafeBroadcastReceiver {
    /**
     * Each registerNetDiag call overwrites this, so unregisterNetDiag only removes the most
     * recently registered receiver.
     */
    private static NetDiagReceiver registeredReceiver = null;

    private NetworkInfo lastNetworkInfo;

    private Handler systemHandler;

    private Handler connectivityHandler;

    /**
     * Seeds lastNetworkInfo with the network at creation, so the first connectivity broadcast is
     * compared against it rather than against null.
     */
    NetDiagReceiver(Context context, Handler syscontrolHandler, Handler connectivityHandler) {
        this.lastNetworkInfo = NetworkUtil.getNetworkInfo(context);
        this.systemHandler = syscontrolHandler;
        this.connectivityHandler = connectivityHandler;
        Logger.i("NetDiagReceiver", "lastActivityNetInfo: %s",
            lastNetworkInfo == null ? "null" : lastNetworkInfo.toString());
    }

    /**
     * A null context returns without registering and leaves any earlier registeredReceiver in
     * place; null handlers are accepted, and onReceiveMsg then skips posting to them.
     */
    public static void registerNetDiag(Context context, Handler systemHandler, Handler connectivityHandler) {
        if (context == null) {
            Logger.v("NetDiagReceiver", "invalid parameter");
            return;
        }

        registeredReceiver = new NetDiagReceiver(context, systemHandler, connectivityHandler);
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // for doze
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        }
        // for data saver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFilter.addAction(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
        }
        intentFilter.addAction("huawei.intent.action.POWER_MODE_CHANGED_ACTION");

        // Only senders holding the "netDiag" permission can deliver these broadcasts, and a null
        // scheduler runs onReceive on the main thread.
        context.registerReceiver(registeredReceiver, intentFilter, "netDiag", null);
        Logger.v("NetDiagReceiver", "Register NetDiagReceiver Success!");
    }

    /**
     * Must follow a successful registerNetDiag, since Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public static void unregisterNetDiag(Context context) {
        context.unregisterReceiver(registeredReceiver);
        Logger.v("NetDiagReceiver", "unregister NetDiagReceiver Success!");
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Log.v("NetDiagReceiver", "Capture network state change");
        NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);

        // Set to the current time just before posting and boxed into msg.obj as a Long.
        long detectId = 0;

        // Without current network info nothing is sent, and lastNetworkInfo is cleared so that
        // a later connection counts as newly connected.
        if (networkInfo == null) {
            Logger.v("NetDiagReceiver", "Get NetworkInfo failed");
            lastNetworkInfo = null;
            return;
        }

        String actionStr = new SafeIntent(intent).getAction();

        // updata net if net state change
        if (actionStr != null) {
            if (actionStr.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Logger.e("NetDiagReceiver", "connection change!" + connectivityHandler);
                // lastNetworkInfo changes only when a change is reported or the network is lost, so
                // later broadcasts are compared with the last reported or disconnected state.
                if (!isNetworkChanged(lastNetworkInfo, networkInfo)) {
                    if (!networkInfo.isConnected()) {
                        lastNetworkInfo = networkInfo;
                    }
                    return;
                }

                if (connectivityHandler != null) {
                    detectId = System.currentTimeMillis();
                    Message msg = Message.obtain();
                    // Matches the what == 1 check in NetDetectAndPolicy's handler, which starts a
                    // detect there.
                    msg.what = 1;
                    msg.obj = detectId;
                    connectivityHandler.sendMessage(msg);
                }
                lastNetworkInfo = networkInfo;
                return;
            }

            // for doze
            if (actionStr.equals(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)) {
                Logger.v("NetDiagReceiver", "IDLE syscontrol change!" + systemHandler);
            } else if (actionStr.equals(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED)) {
                // for data saver
                Logger.v("NetDiagReceiver", "RESTRICT_ syscontrol change!" + systemHandler);
            } else if (actionStr.equals("huawei.intent.action.POWER_MODE_CHANGED_ACTION")) {
                Logger.v("NetDiagReceiver", "POWER_MODE syscontrol change!" + systemHandler);
            }

            // Every non-connectivity action reaches this point, including the three logged above;
            // those branches only change the log text.
            if (systemHandler != null) {
                detectId = System.currentTimeMillis();
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = detectId;
                systemHandler.sendMessage(msg);
            }
        }
    }

    private boolean isNetworkChanged(NetworkInfo networkInfo, NetworkInfo curNetworkInfo) {
        return isNewlyConnected(networkInfo, curNetworkInfo) || isActiveNetworkChanged(networkInfo, curNetworkInfo);
    }

    /**
     * curNetworkInfo is non-null here because onReceiveMsg returns early when it is null.
     */
    private boolean isNewlyConnected(NetworkInfo networkInfo, NetworkInfo curNetworkInfo) {
        boolean isNewlyConnected = false;
        if ((networkInfo == null || !networkInfo.isConnected()) && curNetworkInfo.isConnected()) {
            isNewlyConnected = true;
            Logger.v("NetDiagReceiver", "Find network state changed to connected");
        }
        return isNewlyConnected;
    }

    /**
     * Both sides must be connected and differ in category, so a switch between two mobile types
     * such as 2 and 4 does not count as a change.
     */
    private boolean isActiveNetworkChanged(NetworkInfo networkInfo, NetworkInfo curNetworkInfo) {
        if ((networkInfo != null) && networkInfo.isConnected() && curNetworkInfo.isConnected()
            && getNetworkTypeCategory(networkInfo) != getNetworkTypeCategory(curNetworkInfo)) {
            Logger.v("NetDiagReceiver", "Find activity network changed");
            return true;
        }
        return false;
    }

    /**
     * Starts at TYPE_MOBILE so types 2 to 4 keep it. Example: type 1 gives TYPE_WIFI, while type 0
     * or 5 falls to default and gives TYPE_NONE.
     */
    private int getNetworkTypeCategory(NetworkInfo networkInfo) {
        int type = NetworkUtil.getNetworkType(networkInfo);
        int category = NetType.TYPE_MOBILE;
        // NetworkUtil type 1 is wifi, types 2 to 4 all count as mobile
        switch (type) {
            case 1:
                category = NetType.TYPE_WIFI;
                break;
            case 2:
            case 3:
            case 4:
                break;
            default:
                category = NetType.TYPE_NONE;
                break;
        }
        return category;
    }

    /**
     * Category values compared in isActiveNetworkChanged; only their distinctness matters there.
     */
    public interface NetType {
        // network type = 1
        int TYPE_WIFI = 1;

        // network type = 2
        int TYPE_MOBILE = 2;

        // network type = 0
        int TYPE_NONE = 0;
    }
}
