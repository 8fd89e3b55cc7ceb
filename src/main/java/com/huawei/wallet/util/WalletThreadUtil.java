/*
 * Raises the calling thread's scheduling priority, reports the thread for real-time scheduling,
 * and checks whether code runs on the main thread. Both scheduling steps act on the current
 * thread, so they must be called from the thread to be boosted. Failures are logged and swallowed.
 */
package com.huawei.wallet.util;

import android.os.Process;

import com.huawei.android.iaware.IAwareSdkEx;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Locale;

public class WalletThreadUtil {

    public static final String TAG = "WalletThreadUtil";

    public static final int REPORT_REAL_TIME_ID = 3011;

    /**
     * -20 is the most favorable Linux nice value, above every named Android thread priority
     * constant.
     */
    public static final int THREAD_PRIORITY_HIGH = -20;

    public static final String PID_TID_FORMAT = "pid:%d;tid:%d";

    public static void setHighPriority() {
        LogC.info(TAG, "schedule high priority");

        try {
            // The system may refuse a priority this high with a SecurityException, which is caught
            // and logged.
            Process.setThreadPriority(THREAD_PRIORITY_HIGH);
        } catch (Exception e) {
            LogC.error(TAG, "schedule high priority failed");
        }
    }

    public static void scheduleHighPriorityAndRealTime() {
        setHighPriority();
        scheduleRealTime();
    }

    public static void scheduleRealTime() {
        LogC.info(TAG, "schedule real-time");
        try {
            // Reports the current ids in the form pid:1234;tid:5678 under REPORT_REAL_TIME_ID.
            IAwareSdkEx.reportData(REPORT_REAL_TIME_ID,
                    String.format(Locale.ENGLISH, PID_TID_FORMAT, Process.myPid(), Process.myTid()));
        } catch (Exception e) {
            LogC.error(TAG, "schedule real-time failed");
        }
    }

    /**
     * Logs (does not throw) when called off the main thread.
     */
    public static void assertMainThread() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            LogC.error(TAG, "not on the main thread: " + Thread.currentThread().getName());
        }
    }
}
