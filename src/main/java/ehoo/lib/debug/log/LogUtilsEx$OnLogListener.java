/*
 * Receives each LogUtilsEx message's level code, tag (possibly null) and text before LogUtils gets
 * it.
 */
package ehoo.lib.debug.log;

public interface LogUtilsEx$OnLogListener {
    public void onLog(int type, String tag, String msg);
}
