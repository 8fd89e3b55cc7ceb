/*
 * Measures wall-clock time between paired start and end calls for a tag, logs the cost and wraps
 * the interval in a systrace section. Every method does nothing unless the "performancetime" tag
 * is loggable at debug level. Start times live in a shared static map keyed by tag, and an end
 * call removes its entry.
 */
package com.huawei.hms.timermonitor;

import android.os.Trace;
import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TickTimerMonitor {
    /**
     * Read once at class load, so changing the log level takes effect only in a new process.
     */
    private static final boolean DEBUG_PERFORMANCE = Log.isLoggable("performancetime", 3);
    private static final String TAG = "performancetime";
    /**
     * ConcurrentHashMap rejects null keys, so a null tag throws in the start and end calls.
     */
    private static Map<String, Long> hashMap = new ConcurrentHashMap();

    public TickTimerMonitor() {
        if (DEBUG_PERFORMANCE) {
            Logger.d("performancetime", "init TickTimerMonitor");
        }
    }

    private static long getStartTime(String tag) {
        Long mStartTime = hashMap.get(tag);
        if (mStartTime == null) {
            return -1;
        }
        return mStartTime.longValue();
    }

    private static void setStartTime(String tag, long mStartTime) {
        hashMap.put(tag, Long.valueOf(mStartTime));
    }

    public static void timerMonitorStart(String tag) {
        if (DEBUG_PERFORMANCE) {
            Trace.beginSection(tag);
            setStartTime(tag, System.currentTimeMillis());
            Logger.d("performancetime", "timer monitor start: " + tag);
        }
    }

    public static void timerMonitorEnd(String tag) {
        if (DEBUG_PERFORMANCE) {
            // endSection closes the latest section opened on this thread, not the one named by
            // tag. Start and end calls must nest on one thread. Example: start at 1000 ms and end
            // at 1250 ms logs "cost: 250ms".
            Trace.endSection();
            long startTime = getStartTime(tag);
            if (startTime != -1) {
                Logger.d("performancetime", "timer monitor end: " + tag + " cost: " + (System.currentTimeMillis() - startTime) + "ms");
                hashMap.remove(tag);
                return;
            }
            Logger.d("performancetime", "tag not found");
        }
    }

    public static void timerMonitorRecording(String tag) {
        if (DEBUG_PERFORMANCE) {
            Logger.d("performancetime", tag + " is: " + System.currentTimeMillis());
        }
    }
}
