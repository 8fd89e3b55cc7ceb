/*
 * Reports whether a tap comes within 500 ms of the last accepted tap, using one static timestamp
 * shared by all callers.
 */
package ehoo.jfb.jhf.common;

public class ViewEventControlUtil {

    /** 判定双击操作的临界时间 */
    public static final int CRITICAL_TIME = 500;

    /** 最后一次点击的时间 */
    private static long lastClickTime = 0;

    /**
     * 判断是否频繁双击操作
     * 
     * @return ture：是，false：否
     */
    public static boolean isFastDoubleClick() {

        long nowClickTime = System.currentTimeMillis();
        long intervalTime = nowClickTime - lastClickTime;

        // Example: last at 1000 and now 1300 gives 300, so it returns true and lastClickTime stays
        // 1000; a zero or negative gap counts as a new click.
        if (0 < intervalTime && intervalTime < CRITICAL_TIME) {
            return true;
        } else {
            lastClickTime = nowClickTime;
        }

        return false;
    }



}
