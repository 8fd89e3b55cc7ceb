/*
 * Per-instance logger with the same level methods as LogUtils, but each message first goes to an
 * optional LogUtilsEx$OnLogListener and then to LogUtils.log with the same level code. The
 * switches inside LogUtils still decide where the message is written.
 */
package ehoo.lib.debug.log;

public class LogUtilsEx {

    /**
     * Public so listeners can interpret the type argument; the values match the private level
     * codes in LogUtils.
     */
    public static final int VERBOSE = 0;
    public static final int INFO = 1;
    public static final int WARNNING = 2;
    public static final int ERROR = 3;
    
    private LogUtilsEx$OnLogListener mOnLogListener;
    
    private void onLog(int type, String tag, String msg) {
        if (mOnLogListener != null) {
            mOnLogListener.onLog(type, tag, msg);
        }
    }
    
    /**
     * The listener runs first and sees the tag before LogUtils swaps null for its default; an
     * exception thrown by the listener keeps the message from reaching LogUtils.
     */
    private void log(int type, String tag, String msg) {
        onLog(type, tag, msg);
        LogUtils.log(type, tag, msg);
    }

    /**
     * V
     */
    public void log(String msg) {
        logv(null, msg);
    }

    /**
     * V
     */
    public void log(String tag, String msg) {
        logv(tag, msg);
    }
    
    public void log(String tag, String wrap, String msg) {
        log(tag, LogUtils.mergeSubTag(wrap, msg));
    }

    /**
     * E
     */
    public void loge(String msg) {
        log(ERROR, null, msg);
    }

    /**
     * E
     */
    public void loge(String tag, String msg) {
        log(ERROR, tag, msg);
    }

    public void loge(String tag, String wrap, String msg) {
        log(ERROR, tag, LogUtils.mergeSubTag(wrap, msg));
    }

    /**
     * I
     */
    public void logi(String msg) {
        log(INFO, null, msg);
    }

    /**
     * I
     */
    public void logi(String tag, String msg) {
        log(INFO, tag, msg);
    }

    public void logi(String tag, String wrap, String msg) {
        log(INFO, tag, LogUtils.mergeSubTag(wrap, msg));
    }

    /**
     * V
     */
    public void logv(String msg) {
        log(VERBOSE, null, msg);
    }

    /**
     * V
     */
    public void logv(String tag, String msg) {
        log(VERBOSE, tag, msg);
    }

    public void logv(String tag, String wrap, String msg) {
        log(VERBOSE, tag, LogUtils.mergeSubTag(wrap, msg));
    }

    /**
     * W
     */
    public void logw(String msg) {
        log(WARNNING, null, msg);
    }

    /**
     * W
     */
    public void logw(String tag, String msg) {
        log(WARNNING, tag, msg);
    }

    public void logw(String tag, String wrap, String msg) {
        log(WARNNING, tag, LogUtils.mergeSubTag(wrap, msg));
    }

    /**
     * Static, so the five-second throttle is shared by all instances, yet kept apart from the
     * timestamp in LogUtils.
     */
    private static long lastimew = 0;
    private static final int wlazy = 5 * 1000;

    /**
     * The instance lock alone can't guard a static field, hence the class-level block; logw runs
     * after that block, so listener and file work don't hold the class lock.
     */
    public synchronized void logwlazy(String tag, String msg) {
        long t = System.currentTimeMillis();
        synchronized (LogUtilsEx.class) {
            if (t - lastimew <= wlazy) {
                return;
            }
            lastimew = t;
        }
        logw(tag, msg);
    }
    
    /**
     * Passing null stops the callbacks.
     */
    public void setOnLogListener(LogUtilsEx$OnLogListener listener) {
        mOnLogListener = listener;
    }
}
