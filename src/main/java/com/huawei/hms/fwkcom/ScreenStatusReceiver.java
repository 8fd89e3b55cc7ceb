/*
 * Keeps one receiver instance that turns screen broadcasts into a static on/off flag and forwards
 * each change to subscribers stored under string keys. Subscribers are added by key and called on
 * a two-thread pool, and the ContinueScreenOff subscriber is dropped once the screen comes back
 * on. Whether the receiver is registered with the system is only tracked through setRegistered and
 * isRegistered; this class does not register itself.
 */
package com.huawei.hms.fwkcom;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Receives screen on/off broadcasts and notifies the registered subscribers.
 */
public class ScreenStatusReceiver extends SafeBroadcastReceiver {

    private static final String TAG = "ScreenStatusReceiver";

    public static final String SUBS_KEY_RELEASE_CONNECT = "ReleaseNetConnect";

    public static final String SUBS_KEY_REPORT_HMSDEVICEINFO = "ReportHmsDeviceinfo";

    public static final String SUBS_KEY_SILENT_TRIGGER = "SilentTrigger";

    public static final String SUBS_KEY_CONTINUE_SCREENOFF = "ContinueScreenOff";

    public static final String SUBS_KEY_CONTINUE_SCREENOFF_DEXOPT = "ContinueScreenOffDexOpt";

    public static final String SUBS_KEY_CONTINUE_SCREENOFF_REBOOT_CORE = "ContinueScreenOffRebootCore";

    /**
     * Static, so isScreenOff() reports the last broadcast seen by any instance; it stays false
     * until the first broadcast arrives.
     */
    private static boolean isScreenOff = false;

    private static volatile ScreenStatusReceiver screenStatusReceiver;

    /**
     * Two worker threads, so two subscribers may run at the same time and in no fixed order.
     */
    private static ExecutorService executorService =
            FrameworkExecutorsUtil.newThreadExecutor(2,"ScreenNti");

    /**
     * Keyed by subscriber name; adding under an existing key replaces the earlier subscriber.
     */
    Map<String, StatusSubscriber> subscriberMap = new ConcurrentHashMap<>();

    private volatile boolean isRegistered = false;

    private ScreenStatusReceiver() {
    }

    /**
     * Get ScreenStatusReceiver singleton instance.
     */
    public static ScreenStatusReceiver getInstance() {
        if (screenStatusReceiver == null) {
            synchronized (ScreenStatusReceiver.class) {
                if (screenStatusReceiver == null) {
                    screenStatusReceiver = new ScreenStatusReceiver();
                }
            }
        }
        return screenStatusReceiver;
    }

    public static boolean isScreenOff() {
        return isScreenOff;
    }

    private void notifySubscriber(final boolean isScreenOff) {
        Logger.i(TAG, "notify subscriber." + subscriberMap.keySet());
        for (final StatusSubscriber statusSubscriber : subscriberMap.values()) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    statusSubscriber.notify(isScreenOff);
                }
            });
        }
        // The removal happens after the tasks are queued, so the ContinueScreenOff subscriber
        // still receives this screen-on notification once before it is dropped.
        if (!isScreenOff && subscriberMap.containsKey(SUBS_KEY_CONTINUE_SCREENOFF)) {
            Logger.i(TAG, "remove subscriber " + SUBS_KEY_CONTINUE_SCREENOFF);
            subscriberMap.remove(SUBS_KEY_CONTINUE_SCREENOFF);
        }
    }

    public void addStatusSubscriber(String key, StatusSubscriber statusSubscriber) {
        // Null keys or subscribers are ignored, which also keeps them out of the
        // ConcurrentHashMap, since that map rejects nulls.
        if (key == null || statusSubscriber == null) {
            return;
        }
        Logger.i(TAG, "addStatusSubscriber key = " + key);
        subscriberMap.put(key, statusSubscriber);
    }

    public boolean isRegistered() {
        Logger.d(TAG,"isRegistered: " + isRegistered);
        return isRegistered;
    }

    @Override
    public void onReceiveMsg(final Context context, final Intent intent) {
        String action = new SafeIntent(intent).getAction();
        // Any action other than ACTION_SCREEN_ON, including a null action, is treated as screen
        // off.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            isScreenOff = false;
        } else {
            isScreenOff = true;
        }
        notifySubscriber(isScreenOff);
        Logger.d(TAG, "onReceiveMsg. isScreenOff: %s", Boolean.toString(isScreenOff));
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public interface StatusSubscriber {
        void notify(boolean isScreenOff);
    }
}
