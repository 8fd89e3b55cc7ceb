package com.huawei.hwddmp.dfilesdk;

import android.util.Log;

import java.lang.reflect.Field;

public class HmtpSdkLog
{
    public static final String TAG = "HmtpSdkLog";

    public static boolean detailLogEnabled;

    /**
     * Reads the HWModuleLog and HWINFO fields of android.util.Log by reflection. If either field
     * is missing or unreadable, detailLogEnabled stays false and debug output is dropped.
     */
    static
    {
        try
        {
            Field hwlogField = Log.class.getField("HWModuleLog");
            Field hwInfoField = Log.class.getField("HWINFO");
            boolean isHwDetailLog = hwInfoField.getBoolean(null);
            boolean ishwDebugLogAble = hwlogField.getBoolean(null);

            // HWINFO alone turns detail logging on. Otherwise HWModuleLog and Log.isLoggable(TAG,
            // INFO) must both be true.
            detailLogEnabled = isHwDetailLog ? isHwDetailLog
                    : ishwDebugLogAble && Log.isLoggable(TAG, Log.INFO);
            // This is logged at error level so it appears even when detail logging is off.
            HmtpSdkLog.logError(TAG, "sIsHwDetailLog:" + detailLogEnabled + " HwModuleDebug:"
                    + ishwDebugLogAble);
        }
        catch (IllegalArgumentException ex)
        {
            HmtpSdkLog.logError(TAG, "error:getLogField--IllegalArgumentException" + ex.getMessage());
        }
        catch (IllegalAccessException ex)
        {
            HmtpSdkLog.logError(TAG, "error:getLogField--IllegalAccessException" + ex.getMessage());
        }
        catch(NoSuchFieldException e)
        {
            HmtpSdkLog.logError(TAG, "error:getLogField--NoSuchFieldException" + e.getMessage());
        }
    }

    /**
     * Discards the message.
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void logNoop(String tag, String msg)
    {
    }

    /**
     * Send a debug log message.
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void logDebug(String tag, String msg)
    {
        // Debug output depends on detailLogEnabled. The error, info and warn methods always log.
        if (detailLogEnabled)
        {
            // Every message is written under this class's TAG, with the caller's tag prefixed,
            // e.g. "DFileServer:startServer".
            Log.d(TAG, tag + ":" + msg);
        }
    }

    public static void logDebugThrowable(String tag, String msg, Throwable tr)
    {
        if (detailLogEnabled)
        {
            Log.d(TAG, tag + ":" + msg, tr);
        }
    }

    /**
     * Send an error log message.
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void logError(String tag, String msg)
    {
        Log.e(TAG, tag + ":" + msg);
    }

    public static void logErrorThrowable(String tag, String msg, Throwable tr)
    {
        Log.e(TAG, tag + ":" + msg, tr);
    }

    /**
     * Send an information log message.
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void logInfo(String tag, String msg)
    {
        Log.i(TAG, tag + ":" + msg);
    }

    public static void logInfoThrowable(String tag, String msg, Throwable tr)
    {
        Log.i(TAG, tag + ":" + msg, tr);
    }

    /**
     * Send a warning log message.
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void logWarn(String tag, String msg)
    {
        Log.w(TAG, tag + ":" + msg);
    }

    public static void logWarnThrowable(String tag, String msg, Throwable tr)
    {
        Log.w(TAG, tag + ":" + msg, tr);
    }

}
