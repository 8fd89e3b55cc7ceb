/*
 * Keeps at most one TransparentActivity and finishes it ten seconds after its latest registration,
 * using a delayed handler message. registerActivity starts or restarts that timer, clearActivity
 * finishes the held activity and cancels the timer, and disable makes each later registration
 * finish at once until enable is called. All this state lives in the one instance returned by
 * getInstance.
 */
package com.huawei.fastapp.messagechannel.channel.transparentactivity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TransparentActivityManager {
    public static final int MSG_FINISH_ACTIVITY = 0;
    public static final long FINISH_DELAY_MS = 10000L;
    public boolean blocked;
    public WeakReference<TransparentActivity> activityRef;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 is MSG_FINISH_ACTIVITY, the delayed message posted by registerActivity.
            if (msg.what == 0) {
                TransparentActivityManager.this.clearActivity();
            }

        }
    };

    public static TransparentActivityManager getInstance() {
        return TransparentActivityManager.SingletonHolder.INSTANCE;
    }

    public final void clearActivity() {
        if (this.activityRef != null) {
            TransparentActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.finish();
            }

            this.activityRef = null;
        }

        // Runs even when nothing is held, so a pending finish message never outlives a clear.
        this.handler.removeMessages(0);
    }

    public void onActivityDestroyed() {
        this.clearActivity();
    }

    public void registerActivity(TransparentActivity activity) {
        if (this.blocked) {
            activity.finish();
        } else {
            if (this.activityRef != null) {
                TransparentActivity oldActivity = this.activityRef.get();
                if (oldActivity != null) {
                    // The same instance registering again only cancels its pending finish; the
                    // message sent below restarts the 10000 ms countdown. Example: registered at 0
                    // s and again at 4 s, it finishes at 14 s.
                    if (oldActivity == activity) {
                        this.handler.removeMessages(0);
                    } else {
                        // A different live instance is finished and dropped before the new one
                        // takes its place.
                        this.clearActivity();
                    }
                }
            }

            // Held weakly, so the manager does not keep a destroyed activity alive.
            this.activityRef = new WeakReference<>(activity);
            this.handler.sendEmptyMessageDelayed(0, 10000L);
        }
    }

    public void disable() {
        this.blocked = true;
        this.clearActivity();
    }

    public void enable() {
        this.blocked = false;
    }

    public static class SingletonHolder {
        public static final TransparentActivityManager INSTANCE = new TransparentActivityManager();

        private SingletonHolder() {
        }
    }
}
