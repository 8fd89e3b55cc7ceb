/*
 * Listens for system broadcasts that close system dialogs or turn the screen off, and hands a
 * reason string to a single listener. start stores the listener and registers the receiver only
 * once, passing a permission string; stop unregisters it and drops the listener. stop must
 * therefore follow start on the same context. Home-key and recent-apps dialog closes pass their
 * original reason. A screen-off broadcast is reported as "homekey" while the screen is not yet
 * seen as off, and as "screenoff" otherwise.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;

public class SystemActionProcessor {
    private static final String TAG = "SystemActionProcessor";

    private Context context;

    private ActionListener listener;

    SystemActionReceiver receiver;
    
    public interface ActionListener {

        void onAction(SystemActionProcessor processor, String systemReason);

    }

    /**
     * Does nothing if not started. Clearing the receiver lets a later start register again.
     */
    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            this.receiver = null;
            this.listener = null;
        }
    }

    /**
     * Every call replaces the listener, but the receiver is registered only on the first call
     * after construction or stop.
     */
    public void start(ActionListener listener) {
        this.listener = listener;
        if (receiver == null) {
            receiver = new SystemActionReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            ReceiverUtils.registerReceiver(context, receiver, filter,
                    "android.permission.WRITE_SECURE_SETTINGS", null);
        }
    }

    /**
     * The listener is null after stop, so broadcasts that arrive then are dropped.
     */
    private void notifyListener(String systemReason) {
        if (this.listener != null) {
            this.listener.onAction(SystemActionProcessor.this, systemReason);
        }
    }

    public SystemActionProcessor(Context context) {
        this.context = context;
    }

    public class SystemActionReceiver extends BroadcastReceiver {

        private static final String REASON_EXTRA = "reason";

        private static final String HOME_KEY_REASON = "homekey";

        private static final String RECENT_APPS_REASON = "recentapps";

        private static final String SCREEN_OFF_REASON = "screenoff";

        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            try {
                String action = intent.getAction();
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String systemReason = intent.getStringExtra(REASON_EXTRA);
                    AdLogger.debug(TAG, "systemReason:%s", systemReason);
                    // Only "homekey" and "recentapps" are forwarded, matched ignoring case, so
                    // "HomeKey" also matches. An empty, missing or other reason is ignored.
                    if (!TextUtils.isEmpty(systemReason)) {
                        if (systemReason.equalsIgnoreCase(HOME_KEY_REASON)) {
                            AdLogger.info(TAG, "closedialog SYSTEM_HOME_KEY");
                            notifyListener(systemReason);
                        } else if (systemReason.equalsIgnoreCase(RECENT_APPS_REASON)) {
                            AdLogger.info(TAG, "closedialog SYSTEM_RECENT_APPS");
                            notifyListener(systemReason);
                        }
                    }
                    return;
                }

                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    AdLogger.info(TAG, "receive screen off");
                    // If ContextUtils does not yet report the screen off when the broadcast
                    // arrives, the event is reported as a home-key press.
                    if (!ContextUtils.isScreenOff(context)) {
                        notifyListener(HOME_KEY_REASON);
                    } else {
                        notifyListener(SCREEN_OFF_REASON);
                    }
                }
            } catch (RuntimeException e) {
                // Failures are logged by class name only and never propagate out of onReceive.
                AdLogger.warn(TAG, "onReceive " + e.getClass().getSimpleName());
            } catch (Throwable e) {
                AdLogger.warn(TAG, "onReceive ex: " + e.getClass().getSimpleName());
            }
        }
    }
}
