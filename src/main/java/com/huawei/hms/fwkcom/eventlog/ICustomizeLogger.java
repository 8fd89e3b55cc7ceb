package com.huawei.hms.fwkcom.eventlog;

/**
 * An outside logger that CustomizedLogWrapper forwards the framework log to.
 */
public interface ICustomizeLogger {
    void d(String tag, String info);

    void d(String tag, String info, Throwable error);

    void i(String tag, String info);

    void w(String tag, String info);

    void w(String tag, String info, Throwable error);

    void e(String tag, String info);

    void e(String tag, String info, Throwable error);
}
