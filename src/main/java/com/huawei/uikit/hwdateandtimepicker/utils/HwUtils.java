package com.huawei.uikit.hwdateandtimepicker.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class HwUtils {
    public static final int TIMEOUT_MILLIS = 5000;

    public static final int DEFAULT_INDEX = 1;

    /**
     * is in multi window mode
     *
     * @param activity activity param
     * @return boolean
     */
    public static boolean isInMultiWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity.isInMultiWindowMode();
    }

    /**
     * set view bounds offset width
     *
     * @param rectOri     rect
     * @param view        view
     * @param offsetWidth offsetWidth
     */
    public static void setViewBoundsWithOffset(Rect rectOri, View view, int offsetWidth) {
        if (rectOri == null || view == null) {
            // A null argument leaves rectOri unchanged.
            return;
        }
        // Shifts horizontally only. With left 10, right 50 and offsetWidth 20 the rect spans 30 to
        // 70. Top and bottom are copied as they are.
        rectOri.set(offsetWidth + view.getLeft(), view.getTop(), offsetWidth + view.getRight(), view.getBottom());
    }
}
