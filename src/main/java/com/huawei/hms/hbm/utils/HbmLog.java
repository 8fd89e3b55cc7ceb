/*
 * Sends SDK log calls to a pluggable IHbmLog sink installed with setIHbmLog. Each message is
 * formatted as <module>[msg] and tagged with a fixed header that includes the SDK version string.
 * Until a sink is set, every call is dropped.
 */
package com.huawei.hms.hbm.utils;

public class HbmLog {
    private static final String TAG = "HbmSdk";

    private static final String LOG_HEAD = "HbmSdk[" + "1.2.8.300" + "]";

    /**
     * Shared by all callers; whichever sink was set last receives later messages, and setting null
     * turns logging off again.
     */
    private static IHbmLog iHbmLog;

    public static void setIHbmLog(IHbmLog log) {
        iHbmLog = log;
    }

    public static void d(String module, String msg) {
        if (iHbmLog != null) {
            iHbmLog.d(LOG_HEAD, getMsg(module, msg));
        }
    }

    public static void e(String module, String msg) {
        getMsg(module, msg);
        if (iHbmLog != null) {
            iHbmLog.e(LOG_HEAD, getMsg(module, msg));
        }
    }

    private static String getMsg(String module, String msg) {
        // Example: module "Net" and msg "timeout" give "<Net>[timeout]"; a null part appears as
        // the text null through string concatenation.
        return "<" + module + ">" + "[" + msg + "]";
    }

    public static void i(String module, String msg) {
        getMsg(module, msg);
        if (iHbmLog != null) {
            iHbmLog.i(LOG_HEAD, getMsg(module, msg));
        }
    }

    public static void v(String module, String msg) {
        if (iHbmLog != null) {
            iHbmLog.v(LOG_HEAD, getMsg(module, msg));
        }
    }

    public static void w(String module, String msg) {
        getMsg(module, msg);
        if (iHbmLog != null) {
            iHbmLog.w(LOG_HEAD, getMsg(module, msg));
        }
    }
}
