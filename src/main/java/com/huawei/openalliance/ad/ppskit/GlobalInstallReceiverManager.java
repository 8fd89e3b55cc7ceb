/*
 * Fans package-removed broadcasts out to receivers that callers add with their own intent filters,
 * using one shared system registration. Callers add receivers to the singleton at any time and
 * call register once with a context. Each broadcast is then handed to a background task, which
 * copies the receiver map and calls every added receiver whose filter matches the action.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class GlobalInstallReceiverManager {
    /**
     * Empty array used only as a monitor for creating the singleton.
     */
    private static final byte[] LOCK = new byte[0];

    private static final String TAG = "GlobalInstallReceiver";

    private static GlobalInstallReceiverManager instance;

    /**
     * Adding the same receiver again replaces its filter; a receiver stored with a null filter is
     * never called at dispatch.
     */
    private Map<BroadcastReceiver, IntentFilter> receivers = new HashMap<>();

    /**
     * Set only after registration succeeds, so a failed register can be retried.
     */
    private boolean registered = false;

    public static GlobalInstallReceiverManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new GlobalInstallReceiverManager();
            }
            return instance;
        }
    }

    private GlobalInstallReceiverManager() {
    }

    public void addReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (receiver == null) {
            return;
        }
        synchronized (receivers) {
            receivers.put(receiver, intentFilter);
        }
    }

    public void register(Context context) {
        if (registered) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, and a filter without this scheme would
            // not match them.
            intentFilter.addDataScheme("package");
            ReceiverUtils.registerReceiver(context, installReceiver, intentFilter);
            registered = true;
        } catch (Throwable e) {
            AdLogger.warn(TAG, "registerGlobalInstallReceiver e: %s", e.getClass().getSimpleName());
        }
    }

    /**
     * Call only after a successful register: Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    public void unregister(Context context) {
        context.unregisterReceiver(installReceiver);
        registered = false;
    }

    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        @HAInstrumented
        public void onReceive(final Context context, final Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            // Dispatch in the background to every added receiver whose filter matches the action
            TaskExecutor.executeInBackground(new Runnable() {
                @Override
                public void run() {
                    String action = intent.getAction();
                    Map<BroadcastReceiver, IntentFilter> snapshot;
                    synchronized (receivers) {
                        // Copying under the lock lets addReceiver run during dispatch and keeps
                        // callbacks outside the lock.
                        snapshot = new HashMap<>(receivers);
                    }
                    for (Map.Entry<BroadcastReceiver, IntentFilter> entry : snapshot.entrySet()) {
                        BroadcastReceiver receiver = entry.getKey();
                        IntentFilter intentFilter = entry.getValue();
                        // Only the action is compared, so a filter for another action, such as
                        // package added, never matches here.
                        if (intentFilter != null && intentFilter.matchAction(action)) {
                            receiver.onReceive(context, intent);
                        }
                    }
                }
            });
        }
    };
}
