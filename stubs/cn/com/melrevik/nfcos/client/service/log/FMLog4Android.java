// Stand-in for cn.com.melrevik.nfcos.client.service.log.FMLog4Android (the partner's TSM client):
// the SDK log written to logcat and kept in a buffer.
package cn.com.melrevik.nfcos.client.service.log;

import android.util.Log;

import cn.com.melrevik.util.log.FMLog;

public class FMLog4Android implements FMLog {
    private final StringBuilder buffer = new StringBuilder();
    private boolean showLog;

    public void setShowLogFlag(boolean showLog) {
        this.showLog = showLog;
    }

    public synchronized String getBufferLog() {
        String text = buffer.toString();
        buffer.setLength(0);
        return text;
    }

    private synchronized void write(int level, String tag, String msg) {
        buffer.append(tag).append(": ").append(msg).append('\n');
        if (showLog) {
            Log.println(level, tag, String.valueOf(msg));
        }
    }

    @Override
    public void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }
}
