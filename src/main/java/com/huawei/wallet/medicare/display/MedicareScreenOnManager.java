/*
 * Keeps the medicare screen awake for a bounded time. Each restartCountdown sets the window's
 * keep-screen-on flag and schedules a one-shot Timer task that clears the flag after the timeout,
 * replacing any earlier countdown. Flag changes run on the UI thread against a weakly held
 * activity, so they do nothing once that activity has been collected. release clears the flag,
 * cancels the timers and drops the activity reference.
 */
package com.huawei.wallet.medicare.display;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MedicareScreenOnManager {
    public static final String TAG = MedicareScreenOnManager.class.getSimpleName();

    /**
     * 55000 + 10 * 1000 = 65000 ms, about 65 seconds from the last restart until the flag is
     * cleared.
     */
    public static final long SCREEN_ON_TIMEOUT_MS = 55000 + 10 * 1000L;

    public static volatile MedicareScreenOnManager instance = null;
    public static final byte[] LOCK = new byte[0];
    public volatile WeakReference<Activity> activityRef;

    public Timer timer;

    public TimerTask timerTask;

    public MedicareScreenOnManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
        timer = new Timer();
    }

    public static MedicareScreenOnManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MedicareScreenOnManager(activity);
                }
            }
        }
        // A live reference is kept. The passed activity replaces it only when the reference is
        // missing or was collected, so a newer activity does not displace an older one that is
        // still alive.
        if (instance.activityRef == null || instance.activityRef.get() == null) {
            instance.activityRef = new WeakReference<>(activity);
        }
        return instance;
    }

    public final void changeKeepScreenOnFlag(String from, boolean isOn) {
        LogC.info(TAG, "changeKeepScreenOnFlag from:" + from + ", changeFlag:" + isOn);
        UIUtil.runOnUiThread(() -> applyKeepScreenOn(isOn));
    }

    public final void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        // A cancelled Timer cannot schedule again, which is why restartCountdown creates a new
        // Timer after calling this.
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void applyKeepScreenOn(boolean isOn) {
        Activity activity = activityRef.get();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (isOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    public void release() {
        changeKeepScreenOnFlag("release", false);
        cancelTimers();
        activityRef.clear();
    }

    // Keeps the screen on now and turns the flag off again once the timeout elapses.
    public void restartCountdown(String from) {
        LogC.info(TAG, "restart screenOn countdown from:" + from);
        cancelTimers();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                changeKeepScreenOnFlag("timeout", false);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, SCREEN_ON_TIMEOUT_MS);
        changeKeepScreenOnFlag(from, true);
    }
}
