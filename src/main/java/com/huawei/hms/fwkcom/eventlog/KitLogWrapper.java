/*
 * Process-wide logging facade: each level method asks CustomizedLogWrapper whether an external
 * logger is set and forwards there, or else writes to its own KitLog. The single instance is
 * created lazily through a holder class. kitLogInit passes the core base context, DEBUG level and
 * module tag to KitLog.init; no log method calls it, so callers invoke it separately.
 */
package com.huawei.hms.fwkcom.eventlog;

import android.util.Log;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.support.log.KitLog;

public class KitLogWrapper {
    /**
     * 日志模块TAG。
     */
    private static final String TAG_FRAMEWORKKIT_MODULE = "fwkit";

    private final KitLog kitLog = new KitLog(11);

    /**
     * DEBUG日志，已设置外部日志器时转发给外部日志器，否则写入KitLog。
     *
     * @param tag 日志的tag
     * @param info 日志的内容
     */
    public void d(String tag, String info) {
        // CustomizedLogWrapper only ever stores a non-null logger, so once hasLogger is true the
        // forwarding call finds one. The return stops the message from also reaching KitLog, so
        // each message goes to exactly one sink.
        if (CustomizedLogWrapper.getInstance().hasLogger()) {
            CustomizedLogWrapper.getInstance().d(tag, info);
            return;
        }
        kitLog.d(tag, info);
    }

    /**
     * ERROR日志，已设置外部日志器时转发给外部日志器，否则写入KitLog。
     *
     * @param tag 日志的tag
     * @param info 日志的内容
     */
    public void e(String tag, String info) {
        if (CustomizedLogWrapper.getInstance().hasLogger()) {
            CustomizedLogWrapper.getInstance().e(tag, info);
            return;
        }
        kitLog.e(tag, info);
    }

    /**
     * Private, so LazyHolder.INSTANCE is the only instance.
     */
    private KitLogWrapper() {
    }

    /**
     * DEBUG日志，已设置外部日志器时转发给外部日志器，否则写入KitLog。
     *
     * @param tag 日志的tag
     * @param info 日志的内容
     */
    public void d(String tag, String info, Throwable error) {
        if (CustomizedLogWrapper.getInstance().hasLogger()) {
            CustomizedLogWrapper.getInstance().d(tag, info, error);
            return;
        }
        kitLog.d(tag, info, error);
    }

    /**
     * ERROR日志，已设置外部日志器时转发给外部日志器，否则写入KitLog。
     *
     * @param tag 日志的tag
     * @param info 日志的内容
     */
    public void e(String tag, String info, Throwable error) {
        if (CustomizedLogWrapper.getInstance().hasLogger()) {
            CustomizedLogWrapper.getInstance().e(tag, info, error);
            return;
        }
        kitLog.e(tag, info, error);
    }

    public static KitLogWrapper getInstance() {
        // Holder idiom: JVM class initialization builds the instance on the first call here and
        // builds it once, with no explicit locking.
        return LazyHolder.INSTANCE;
    }

    /**
     * INFO日志，已设置外部日志器时转发给外部日志器，否则写入KitLog。
     *
     * @param tag 日志的tag
     * @param info 日志的内容
     */
    public void i(String tag, String info) {
        if (CustomizedLogWrapper.getInstance().hasLogger()) {
            CustomizedLogWrapper.getInstance().i(tag, info);
            return;
        }
        kitLog.i(tag, info);
    }

    public void kitLogInit() {
        // Reads the core base context at call time, so it must run after CoreApplication can
        // supply one.
        kitLog.init(CoreApplication.getCoreBaseContext(), Log.DEBUG, TAG_FRAMEWORKKIT_MODULE);
    }

    /**
     * WARN日志，已设置外部日志器时转发给外部日志器，否则写入KitLog。
     *
     * @param tag 日志的tag
     * @param info 日志的内容
     */
    public void w(String tag, String info) {
        if (CustomizedLogWrapper.getInstance().hasLogger()) {
            CustomizedLogWrapper.getInstance().w(tag, info);
            return;
        }
        kitLog.w(tag, info);
    }

    public static class LazyHolder {
        static final KitLogWrapper INSTANCE = new KitLogWrapper();

        private LazyHolder() {
        }
    }
}
