/*
 * Forwards messages to android.util.Log at debug, info or error priority, gated by a static
 * threshold: a message prints only when the threshold is at or below its level.
 */
package com.unionpay.huaweipayintl.utils;

import android.util.Log;

final public class LogUtils {

    /**
     * At Integer.MAX_VALUE every threshold check fails, so nothing is printed; a value of 3 would
     * let debug, info and error messages through.
     */
    private static int logLevel = Integer.MAX_VALUE;

    /**
     * Levels 2 to 6 map to verbose, debug, info, warn and error; any other level, or a null tag or
     * message, prints nothing and returns 0.
     */
    private static int printLog(int logLvl, String tag, String msg) {
        int ret = 0;

        if ((tag == null) || (msg == null))
            return ret;

        if (logLvl == 2)
            ret = Log.v(tag, msg);
        else if (logLvl == 3)
            ret = Log.d(tag, msg);
        else if (logLvl == 4)
            ret = Log.i(tag, msg);
        else if (logLvl == 5)
            ret = Log.w(tag, msg);
        else if (logLvl == 6) {
            ret = Log.e(tag, msg);
        }

        return ret;
    }

    public static int logDebug(String tag, String msg) {
        int ret = 0;

        if (logLevel <= 3) {
            printLog(3, tag, msg);
        }

        return ret;
    }


    public static int logInfo(String tag, String msg) {
        int ret = 0;

        if (logLevel <= 4) {
            printLog(4, tag, msg);
        }

        return ret;
    }

    public static int logError(String tag, String msg) {
        int ret = 0;

        // Unlike logDebug and logInfo, this passes on the value that printLog returns.
        if (logLevel <= 6) {
            ret = printLog(6, tag, msg);
        }

        return ret;
    }
}
