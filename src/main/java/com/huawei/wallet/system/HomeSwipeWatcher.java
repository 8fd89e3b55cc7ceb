/*
 * Turns system broadcasts into home-key events for an OnHomePressedListener: a home press, a
 * recent-apps (long) press, or the screen going off. startWatch registers the receiver on the
 * given context and stopWatch unregisters it, so the two calls must be paired. Events that arrive
 * with no listener set are dropped.
 */
package com.huawei.wallet.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.huawei.wallet.utils.SecureCommonUtil;

public class HomeSwipeWatcher {
    private final Context context;

    private final IntentFilter filter;

    private final SwipeRecevier recevier;

    private OnHomePressedListener listener;

    class SwipeRecevier extends BroadcastReceiver {
        SwipeRecevier() {
        }

        public void onReceive(Context receiverContext, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    // The system sends this action with a reason extra. "homekey" maps to a press
                    // and "recentapps", matched ignoring case, to a long press; other reasons are
                    // ignored.
                    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                        String reason = SecureCommonUtil.getStringExtra(intent, "reason");
                        if (reason != null && listener != null) {
                            if (reason.equalsIgnoreCase("recentapps")) {
                                listener.onHomeLongPressed();
                            }

                            if (reason.equals("homekey")) {
                                listener.onHomePressed();
                            }
                        }
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action) && !HomeSwipeWatcher.this.getScreenStatus(receiverContext)
                            && listener != null) {
                        listener.onHomePressed();
                    }
                }

            }
        }
    }

    public HomeSwipeWatcher(Context context) {
        this.recevier = new SwipeRecevier();
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.filter.addAction(Intent.ACTION_SCREEN_OFF);
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (this.recevier != null) {
            this.context.registerReceiver(this.recevier, this.filter);
        }

    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * call this only after startWatch.
     */
    public void stopWatch() {
        if (this.recevier != null) {
            this.context.unregisterReceiver(this.recevier);
        }

    }

    /**
     * Returns false when no PowerManager is available, which the receiver then treats as screen
     * off.
     */
    public boolean getScreenStatus(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = false;
        if (powerManager != null) {
            isScreenOn = powerManager.isScreenOn();
        }

        return isScreenOn;
    }

    public interface OnHomePressedListener {
        void onHomeLongPressed();

        void onHomePressed();
    }
}
