package com.huawei.uikit.hwdatepicker.utils;

import android.app.Activity;
import android.util.Log;

public class HwDatePickerUtils {
    public static final int TIMEOUT_MILLIS = 5000;

    public static final int DEFAULT_INDEX = 1;

    public static final int MAX_VISIBLE_ITEMS = 5;

    public static final String TAG = "DatePickerUtils";

    /**
     * Maximum number of days in each month, February counted as 29
     */
    public static final int[] MONTH_DAYS = new int[] {
        31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };

    public static final String[] WEEKDAY_NAMES = new String[] {
        "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"
    };

    /**
     * Copies the day items and fills the wrap-around slots at either end
     * with items from the neighbouring list.
     *
     * @param index     index
     * @param itemsDays String[]
     * @param itemsLast String[]
     * @param itemfirst String[]
     * @return String[]
     */
    public static String[] buildPickerItems(int index, String[] itemsDays, String[] itemsLast, String[] itemfirst) {
        // A null argument or an empty day list gives an empty array instead of throwing.
        if (itemsDays == null || itemsDays.length == 0) {
            return new String[0];
        }

        if (itemsLast == null) {
            return new String[0];
        }

        if (itemfirst == null) {
            return new String[0];
        }

        // Works on a copy, so itemsDays itself is never modified.
        String[] result = itemsDays.clone();
        int iterationCount = 0;
        if (index < MAX_VISIBLE_ITEMS) {
            // Runs MAX_VISIBLE_ITEMS - 1 times, so itemsLast and itemsDays each need at least four
            // items. With 30 items in itemsLast, indices 29 down to 26 fill the last four slots.
            for (int i = itemsLast.length - 1; i > itemsLast.length - MAX_VISIBLE_ITEMS; i--) {
                result[itemsDays.length - 1 - iterationCount] = itemsLast[i];
                iterationCount++;
            }
        } else if (index > itemsDays.length - (MAX_VISIBLE_ITEMS)) {
            // The first five slots are replaced only when both arrays hold at least five items.
            if (itemfirst.length >= MAX_VISIBLE_ITEMS && result.length >= MAX_VISIBLE_ITEMS) {
                System.arraycopy(itemfirst, 0, result, 0, MAX_VISIBLE_ITEMS);
            }
        } else {
            // An index in the middle range returns the copy unchanged.
            Log.e(TAG, "error index");
        }
        return result;
    }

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

    /** The short form of isInMultiWindow. */
    public static boolean b(Activity activity) {
        return isInMultiWindow(activity);
    }
}
