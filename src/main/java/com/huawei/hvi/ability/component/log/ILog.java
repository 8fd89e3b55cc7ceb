package com.huawei.hvi.ability.component.log;

/**
 * A log sink with levels; the boolean forms say whether the line is written out.
 */
public interface ILog {
    void debug(String tag, Object msg);

    void info(String tag, Object msg);

    void info(String tag, Object msg, Throwable tr);

    void warn(String tag, Object msg);

    void warn(String tag, Throwable tr);

    void warn(String tag, Object msg, Throwable tr);

    void error(String tag, Object msg);

    void error(String tag, Throwable tr);

    void error(String tag, Object msg, Throwable tr);

    void debug(String tag, Object msg, boolean output);

    void info(String tag, Object msg, boolean output);

    void info(String tag, Object msg, Throwable tr, boolean output);

    void warn(String tag, Object msg, boolean output);

    void warn(String tag, Throwable tr, boolean output);

    void warn(String tag, Object msg, Throwable tr, boolean output);

    void error(String tag, Object msg, boolean output);

    void error(String tag, Throwable tr, boolean output);

    void error(String tag, Object msg, Throwable tr, boolean output);
}
