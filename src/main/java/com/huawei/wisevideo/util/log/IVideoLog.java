/*
 * Logging contract of the logcat, fan-out, file and no-op loggers; each call takes a tag, then a
 * message.
 */
package com.huawei.wisevideo.util.log;

interface IVideoLog {
    void close();

    void debug(String str, Object obj);

    void error(String str, Object obj);

    void error(String str, Object obj, Throwable th);

    void info(String str, Object obj);

    void warn(String str, Object obj);
}
