// Stand-in for at.privatra.sdk.core.ILogger (the partner's token SDK): the log target, in the
// shape of android.util.Log.
package at.privatra.sdk.core;

public interface ILogger {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int dev(String tag, String msg);

    int dev(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int w(String tag, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int wtf(String tag, String msg);

    int wtf(String tag, String msg, Throwable tr);

    int wtf(String tag, Throwable tr);

    boolean isLoggable(int level);

    int println(int priority, String tag, String msg);
}
