// Stand-in for at.privatra.sdk.core.Logger (the partner's token SDK): the log target, handed on to
// android.util.Log. The dev level is written at debug level.
package at.privatra.sdk.core;

import android.util.Log;

public class Logger implements ILogger {
    private int logLevel = Log.DEBUG;

    /** Lowest android.util.Log priority that isLoggable accepts. */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    @Override
    public int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    @Override
    public int dev(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int dev(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    @Override
    public int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    @Override
    public int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    @Override
    public int w(String tag, Throwable tr) {
        return Log.w(tag, tr);
    }

    @Override
    public int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    @Override
    public int wtf(String tag, String msg) {
        return Log.wtf(tag, msg);
    }

    @Override
    public int wtf(String tag, String msg, Throwable tr) {
        return Log.wtf(tag, msg, tr);
    }

    @Override
    public int wtf(String tag, Throwable tr) {
        return Log.wtf(tag, tr);
    }

    @Override
    public boolean isLoggable(int level) {
        return level >= logLevel;
    }

    @Override
    public int println(int priority, String tag, String msg) {
        return Log.println(priority, tag, msg);
    }
}
