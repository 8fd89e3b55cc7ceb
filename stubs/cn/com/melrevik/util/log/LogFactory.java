// Stand-in for cn.com.melrevik.util.log.LogFactory (the partner's transit-card TSM SDK): holds the
// log that the host sets.
package cn.com.melrevik.util.log;

public final class LogFactory {
    private static final LogFactory INSTANCE = new LogFactory();
    private volatile FMLog log;

    public static LogFactory getInstance() {
        return INSTANCE;
    }

    public FMLog getLog() {
        return log;
    }

    public void setLog(FMLog log) {
        this.log = log;
    }
}
