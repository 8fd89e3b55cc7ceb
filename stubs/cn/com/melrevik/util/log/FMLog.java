// Stand-in for cn.com.melrevik.util.log.FMLog (the partner's transit-card TSM SDK): the SDK's log.
package cn.com.melrevik.util.log;

public interface FMLog {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
