package com.huawei.wallet.commonbase.log;

import android.content.Context;

import com.huawei.wallet.applog.bean.MetadataBundle;

import java.util.Map;

/**
 * Static facade over LogUtil; the methods without a sensitive flag pass false.
 */
public class LogC
{
    public static final String SEPARATOR = " ";
    
    public static final long START_TIME_MS;
    
    public static final String TAG = "commonbase";
    
    static {
        // Set once, when the class is loaded.
        START_TIME_MS = System.currentTimeMillis();
    }
    
    public static void debug(final String tag, final String msg) {
        debugWithFlag(tag, msg, false);
    }
    
    public static void debugQuiet(final String tag, final String msg, final boolean sensitive) {
        LogUtil.debug(tag, msg, sensitive);
    }
    
    public static void debugTrace(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.debugWithThrowable(tag, msg, throwable, sensitive);
    }
    
    public static void debugWithFlag(final String tag, final String msg, final boolean sensitive) {
        LogUtil.debug(tag, msg, sensitive);
    }
    
    public static void debugWithThrowable(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.debugWithThrowable(tag, msg, throwable, sensitive);
    }
    
    /**
     * error and errorDefault end in the same LogUtil.error call; the Raw and non-Raw variants
     * behave the same.
     */
    public static void error(final String tag, final String msg) {
        errorWithFlagRaw(tag, msg, false);
    }
    
    public static void errorDefault(final String tag, final String msg) {
        errorWithFlag(tag, msg, false);
    }
    
    public static void errorWithFlag(final String tag, final String msg, final boolean sensitive) {
        LogUtil.error(tag, msg, null, sensitive);
    }
    
    public static void errorWithFlagRaw(final String tag, final String msg, final boolean sensitive) {
        LogUtil.error(tag, msg, null, sensitive);
    }
    
    public static void errorWithThrowable(final String tag, final String msg, final Throwable throwable) {
        errorWithThrowableFlag(tag, msg, throwable, false);
    }
    
    public static void errorWithThrowableDefault(final String tag, final String msg, final Throwable throwable) {
        errorWithThrowableFlagRaw(tag, msg, throwable, false);
    }
    
    public static void errorWithThrowableFlag(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.error(tag, msg, throwable, sensitive);
    }
    
    public static void errorWithThrowableFlagRaw(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.error(tag, msg, throwable, sensitive);
    }
    
    public static void info(final String tag, final String msg) {
        infoWithFlag(tag, msg, false);
    }
    
    public static void infoWithFlag(final String tag, final String msg, final boolean sensitive) {
        LogUtil.info(tag, msg, sensitive);
    }
    
    public static void infoWithThrowable(final String tag, final String msg, final Throwable throwable, final boolean sensitive) {
        LogUtil.infoWithThrowable(tag, msg, throwable, sensitive);
    }
    
    /**
     * Only logs the package name and ignores a null context; LogUtil.init is not called here.
     */
    public static void init(final Context context) {
        if (context != null) {
            debugWithFlag("commonbase", "logC.init: " + context.getPackageName(), false);
        }
    }
    
    /**
     * log passes reportFlag through, while logMetadata always passes false.
     */
    public static void log(final String tag, final int id, final Map<String, String> map, final String msg, final boolean reportFlag, final boolean sensitive) {
        logFull(tag, msg, null, id, map, reportFlag, sensitive);
    }
    
    public static void logMetadata(final String tag, final String msg, final int id, final Map<String, String> map, final boolean sensitive) {
        logFull(tag, msg, null, id, map, false, sensitive);
    }
    
    /**
     * A non-null msg is first written as an error line, then logWithMetadata writes it again with
     * the metadata bundle. A null map adds no entries to the bundle for id.
     */
    public static void logFull(final String tag, final String msg, final Throwable throwable, final int id, final Map<String, String> map, final boolean reportFlag, final boolean sensitive) {
        if (msg != null) {
            LogUtil.error(tag, msg, throwable, sensitive);
        }
        final MetadataBundle bundle = LogUtil.createMetadata(id);
        if (map != null) {
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                bundle.put(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.logWithMetadata(tag, msg, throwable, id, bundle, sensitive, reportFlag);
    }
}
