/*
 * Stand-in for the support date picker's window helpers; hands on to the date and time
 * picker's Utils, which the project holds.
 */
package com.huawei.support.widget.hwdatepicker;

import android.app.Activity;

import com.huawei.support.widget.hwdateandtimepicker.utils.Utils;

public final class DatePickerUtils {
    private DatePickerUtils() {
    }

    public static boolean isTablet(Activity activity) {
        return Utils.isTablet(activity);
    }

    public static boolean isMultiWindowActivity(Activity activity) {
        return Utils.isMultiWindowActivity(activity);
    }
}
