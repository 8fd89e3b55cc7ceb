// Stand-in for com.alipay.android.phone.inside.log.api.LoggerFactory (the Alipay Inside SDK, a
// payment service that is not rebuilt): the SDK's loggers; records go to the platform log.
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

public final class LoggerFactory {
    private static final String TAG = "Inside";
    private static final TraceLogger TRACE = new TraceLogger();
    private static final ExceptionLogger EXCEPTION = new ExceptionLogger();
    private static final BehaviorLogger BEHAVIOR = new BehaviorLogger();
    private static final MonitorLogger MONITOR = new MonitorLogger();

    private LoggerFactory() {
    }

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static ExceptionLogger getExceptionLogger() {
        return EXCEPTION;
    }

    public static BehaviorLogger getBehaviorLogger() {
        return BEHAVIOR;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR;
    }

    /** Debug traces. */
    public static class TraceLogger {
        public void debug(String tag, String message) {
            Log.d(TAG, tag + " " + message);
        }

        public void info(String tag, String message) {
            Log.i(TAG, tag + " " + message);
        }

        public void warn(String tag, String message) {
            Log.w(TAG, tag + " " + message);
        }

        public void warn(String tag, Throwable e) {
            Log.w(TAG, tag, e);
        }

        public void error(String tag, Throwable e) {
            Log.e(TAG, tag, e);
        }
    }

    /** Exception records. */
    public static class ExceptionLogger {
        public void addException(String category, String name, Throwable e) {
            Log.w(TAG, category + "|" + name, e);
        }

        public void logException(String category, String name, Throwable e) {
            addException(category, name, e);
        }

        public void addExceptionMessage(String category, String name, String message) {
            Log.w(TAG, category + "|" + name + "|" + message);
        }
    }

    /** Behaviour records. */
    public static class BehaviorLogger {
        public Behavior addBehavior(String category, BehaviorType type, String name) {
            Log.d(TAG, category + "|" + type + "|" + name);
            return new Behavior();
        }

        public void logBehavior(String category, BehaviorType type, String name) {
            addBehavior(category, type, name);
        }

        public void addBehaviorWithParam(String category, BehaviorType type, String name, String param) {
            addBehavior(category, type, name).param1 = param;
        }
    }

    /** Performance records. */
    public static class MonitorLogger {
        public void addPerformance(String category, String name, long value) {
            Log.d(TAG, category + "|" + name + "|" + value);
        }
    }
}
