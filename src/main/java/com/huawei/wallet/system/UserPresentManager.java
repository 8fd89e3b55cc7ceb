/*
 * A singleton that passes USER_PRESENT broadcasts to its listeners. Unlike ScreenManager, it
 * registers its receiver on a pool thread. Two flags are kept apart because of this: isRegistered
 * is set as soon as a listener makes registration wanted, and isReceiverActive is set once the
 * worker has really called registerReceiver. Both flags change only under the static LOCK. Adds
 * and removes keep them in step with the listener list through updateReceiverRegistration.
 */
package com.huawei.wallet.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserPresentManager {
    public static final String TAG = "UserPresentManager";
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    public static volatile UserPresentManager instance;
    /**
     * True from the moment a registration is requested, which may be before the worker has run.
     */
    public boolean isRegistered = false;
    /**
     * True only after startWatch has run, which is the state that unregisterReceiver depends on.
     */
    private boolean isReceiverActive = false;
    public List<UserPresentListener> userPresentListeners = new CopyOnWriteArrayList<>();
    public BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            UserPresentManager.dispatchIntent(UserPresentManager.this, intent);
        }
    };
    public IntentFilter intentFilter = new IntentFilter("android.intent.action.USER_PRESENT");

    public interface UserPresentListener {
        void onUserPresent();
    }

    public static void dispatchIntent(UserPresentManager userPresentManager, Intent intent) {
        userPresentManager.handleUserPresentIntent(intent);
    }

    public static UserPresentManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UserPresentManager();
                }
            }
        }
        return instance;
    }

    // Registers the receiver on a worker thread while there are listeners and unregisters it when none remain
    public final void updateReceiverRegistration() {
        synchronized (LOCK) {
            if (!this.isRegistered && this.userPresentListeners.size() > 0) {
                // The queued task checks the flags again under LOCK. Example: an add sets
                // isRegistered and queues the task, and a quick remove then finds isReceiverActive
                // false, skips the unregister and clears isRegistered. When the task finally runs
                // it sees false and does not register. The value 10010 is the type code passed to
                // the pool.
                ThreadPoolFactory.executeByType(10010, TAG, "startWatch", () -> {
                    synchronized (LOCK) {
                        if (UserPresentManager.this.isRegistered && !UserPresentManager.this.isReceiverActive) {
                            UserPresentManager.this.startWatch();
                            UserPresentManager.this.isReceiverActive = true;
                        }
                    }
                });
                // Set at once, not by the task, so a second add made before the task runs does not
                // queue another task.
                this.isRegistered = true;
            }
            if (this.isRegistered && this.userPresentListeners.isEmpty()) {
                // Unregistering is done only if the worker actually registered the receiver,
                // because the context throws IllegalArgumentException for a receiver that is not
                // registered.
                if (this.isReceiverActive) {
                    BaseCommonContext.getContext().unregisterReceiver(this.userPresentReceiver);
                    this.isReceiverActive = false;
                }
                this.isRegistered = false;
            }
        }
    }

    /**
     * Called only from the pool task, with LOCK held.
     */
    public final void startWatch() {
        BaseCommonContext.getContext().registerReceiver(this.userPresentReceiver, this.intentFilter);
    }

    public final void handleUserPresentIntent(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // The filter matches only this action, so the check matters only for intents passed
        // straight to dispatchIntent.
        if ("android.intent.action.USER_PRESENT".equals(action)) {
            for (UserPresentListener listener : this.userPresentListeners) {
                listener.onUserPresent();
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored, and registration is re-checked only when the list
     * changes.
     */
    public void addUserPresentListener(UserPresentListener userPresentListener) {
        if (userPresentListener != null && !this.userPresentListeners.contains(userPresentListener)) {
            this.userPresentListeners.add(userPresentListener);
            updateReceiverRegistration();
        }
    }

    public void removeUserPresentListener(UserPresentListener userPresentListener) {
        if (userPresentListener != null && this.userPresentListeners.contains(userPresentListener)) {
            this.userPresentListeners.remove(userPresentListener);
            updateReceiverRegistration();
        }
    }
}
