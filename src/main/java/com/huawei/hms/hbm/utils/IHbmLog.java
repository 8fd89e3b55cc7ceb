package com.huawei.hms.hbm.utils;

/**
 * Logger the host installs through HbmSdkService.init; HbmLog forwards each level to it.
 */
public interface IHbmLog {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
