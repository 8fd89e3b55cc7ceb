/*
 * Counts activity lifecycle events for the whole application and raises a delayed background
 * notification. The started/stopped and resumed/paused counters only grow, so visibility and
 * foreground state come from comparing each pair. activityRef holds the activity most recently
 * created, started or resumed, weakly, so it does not keep a finished screen alive. When a stop
 * leaves no started activity, a check runs on the main looper 200 ms later. The listener set
 * through setAppStateListener gets onBackground only if some activity is still alive and none has
 * started since.
 */
package com.huawei.wallet.logic.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class MyLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    public static volatile MyLifeCycleCallback instance = null;

    public static final byte[] instanceLock = new byte[0];

    /**
     * Only the difference within each pair matters: for example, started 3 and stopped 2 means one
     * activity is still visible.
     */
    public int resumedCount;
    public int pausedCount;
    public int startedCount;
    public int stoppedCount;
    public WeakReference<Activity> activityRef;

    public AppStateListener appStateListener;

    /**
     * Created minus destroyed. The delayed check skips the background callback once this reaches
     * 0, for example after the last activity is destroyed.
     */
    public int aliveActivityCount = 0;

    public interface AppStateListener {
        void onBackground();
    }

    public static MyLifeCycleCallback getInstance() {

        if (null == instance) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new MyLifeCycleCallback();
                }
            }
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    public boolean isInForeground() {
        // For example, resumed 5 and paused 4 gives true, and a later pause makes it 5 against 5,
        // which gives false.
        return resumedCount > pausedCount;
    }

    public boolean isVisible() {
        return startedCount > stoppedCount;
    }

    public void setAppStateListener(AppStateListener l) {
        appStateListener = l;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityRef = new WeakReference<>(activity);
        aliveActivityCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        aliveActivityCount--;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        // Only the stop that brings stoppedCount level with startedCount schedules a check. A stop
        // while another activity is still started does nothing.
        if (!isVisible() && appStateListener != null) {
            // The check runs 200 ms later on the main thread. If any activity starts within that
            // window, isVisible is true again when run executes, and no callback is made.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (aliveActivityCount > 0 && !isVisible()) {
                        appStateListener.onBackground();
                    }
                }
            }, 200L);
        }
    }

}
