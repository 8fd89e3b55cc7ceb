/*
 * A process-wide singleton that passes screen-off, screen-on and user-present broadcasts to the
 * listeners registered with it. Each add or remove that changes the list calls
 * updateReceiverRegistration. Under the static LOCK, that method registers the single receiver on
 * the common context when the first listener arrives and unregisters it when the last one leaves.
 * A received intent goes through the analytics instrumentation, then dispatchIntent, then
 * handleScreenIntent, which picks the callback by action.
 */
package com.huawei.wallet.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * partly built instance.
     */
    public static volatile ScreenManager instance;
    /**
     * Tracks whether the receiver is registered with the context, so it is never registered twice
     * and never unregistered when it is not registered; Android throws IllegalArgumentException in
     * that last case.
     */
    public boolean isRegistered = false;
    public IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
    /**
     * A copy-on-write list lets the dispatch loops run over a snapshot while other threads add or
     * remove listeners.
     */
    public List<ScreenListener> screenListeners = new CopyOnWriteArrayList<>();
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            ScreenManager.dispatchIntent(ScreenManager.this, intent);
        }
    };
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "ScreenManager";

    public interface ScreenListener {
        /**
         * Has a default, logging only, so implementers need only write the screen-off and
         * screen-on callbacks.
         */
        default void onUserPresent() {
            LogC.info(ScreenManager.getTag(), "onUserPresent", false);
        }

        void onScreenOff();

        void onScreenOn();
    }

    /**
     * The field initializer already added SCREEN_OFF, so after this the filter matches three
     * actions.
     */
    public ScreenManager() {
        this.intentFilter.addAction("android.intent.action.SCREEN_ON");
        this.intentFilter.addAction("android.intent.action.USER_PRESENT");
    }

    public static void dispatchIntent(ScreenManager screenManager, Intent intent) {
        screenManager.handleScreenIntent(intent);
    }

    public static String getTag() {
        return TAG;
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ScreenManager();
                }
            }
        }
        return instance;
    }

    // Keeps the receiver registered only while there are listeners
    public final void updateReceiverRegistration() {
        synchronized (LOCK) {
            // For example, the first add makes the size 1 while the receiver is unregistered, so
            // it registers. Removing the last listener leaves the list empty while the receiver is
            // registered, so it unregisters. At most one branch fires per call.
            if (!this.isRegistered && this.screenListeners.size() > 0) {
                BaseCommonContext.getContext().registerReceiver(this.screenReceiver, this.intentFilter);
                this.isRegistered = true;
            }
            if (this.isRegistered && this.screenListeners.isEmpty()) {
                BaseCommonContext.getContext().unregisterReceiver(this.screenReceiver);
                this.isRegistered = false;
            }
        }
    }

    public final void handleScreenIntent(Intent intent) {
        String action = intent.getAction();
        // An intent with no action, or with any action other than the three, is ignored.
        if (action == null) {
            return;
        }
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            for (ScreenListener listener : this.screenListeners) {
                listener.onScreenOff();
            }
        } else if ("android.intent.action.SCREEN_ON".equals(action)) {
            for (ScreenListener listener : this.screenListeners) {
                listener.onScreenOn();
            }
        } else if ("android.intent.action.USER_PRESENT".equals(action)) {
            for (ScreenListener listener : this.screenListeners) {
                listener.onUserPresent();
            }
        }
    }

    public void addScreenListener(ScreenListener screenListener) {
        // Null and duplicate listeners are ignored, so each listener is called once per broadcast,
        // and registration is only re-checked when the list really changes.
        if (screenListener != null && !this.screenListeners.contains(screenListener)) {
            this.screenListeners.add(screenListener);
            updateReceiverRegistration();
        }
    }

    public void removeScreenListener(ScreenListener screenListener) {
        if (screenListener != null && this.screenListeners.contains(screenListener)) {
            this.screenListeners.remove(screenListener);
            updateReceiverRegistration();
        }
    }
}
