package com.huawei.cp3.widget.custom.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.platform.MultiWindowModeUtil;

/**
 * Sorts the display into OPEN_STATUS (wide) or CLOSE_STATUS (narrow) for dialog sizing.
 */
class Screen {
    /**
     * opened foldable screen
     */
    public static final int OPEN_STATUS = 1;
    /**
     * closed foldable screen
     */
    public static final int CLOSE_STATUS = 2;

    private static final int CONST_SMALLSIZE_VALUE = 400;

    /**
     * Height-to-width ratio above which the screen counts as narrow.
     */
    private static final float FLAG = 1.1428572F;

    public Screen() {}

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * get the screen height
     *
     * @param context Application context
     * @return the screen height
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * is split screen or small screen.
     * @param context context
     * @return CLOSE_STATUS for split screen or small screen, else OPEN_STATUS.
     */
    public static int getScreenStatus(Context context) {
        // Multi-window mode always counts as closed, before any fold check.
        if (MultiWindowModeUtil.isActivityInMultiWindowMode()) {
            return CLOSE_STATUS;
        }
        // On foldables the hinge state decides, and the ratio test is skipped.
        if (HwDialogUtil.getScreenIsFoldable()) {
            return HwDialogUtil.isOpenFold() ? OPEN_STATUS : CLOSE_STATUS;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 1080x2340 portrait screen gives 2.17, above FLAG, so CLOSE. In landscape the ratio is
        // small, but a screenHeightDp under 400 still gives CLOSE.
        return (float) dm.heightPixels / (float) dm.widthPixels > FLAG
                || context.getResources().getConfiguration().screenHeightDp < CONST_SMALLSIZE_VALUE
                ? CLOSE_STATUS : OPEN_STATUS;
    }

    /**
     * Returns the value of the screen width (absolute width in pixels)
     *
     * @param context Application context
     * @return the value of the screen width
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }
}
