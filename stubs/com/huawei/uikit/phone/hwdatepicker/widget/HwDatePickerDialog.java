// Stand-in for the UI kit's phone date picker dialog: the kit's HwDatePickerDialog as it is.
package com.huawei.uikit.phone.hwdatepicker.widget;

import android.app.Activity;

import java.util.GregorianCalendar;

public class HwDatePickerDialog extends com.huawei.uikit.hwdatepicker.widget.HwDatePickerDialog {
    public HwDatePickerDialog(Activity activity, int themeResId, OnButtonClickCallback callback,
        GregorianCalendar date) {
        super(activity, themeResId, callback, date);
    }
}
