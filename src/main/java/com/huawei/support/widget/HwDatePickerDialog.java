package com.huawei.support.widget;

import android.app.Activity;
import android.content.Context;

import java.util.GregorianCalendar;

/**
 * The support kit's form of the UI kit's date picker dialog, with named button callbacks.
 */
public class HwDatePickerDialog extends com.huawei.uikit.hwdatepicker.widget.HwDatePickerDialog {
    /** Told which button closed the dialog, with the picker holding the date. */
    public interface OnButtonClickCallback {
        void onPositiveButtonClick(HwDatePicker picker);

        void onNegativeButtonClick(HwDatePicker picker);
    }

    public HwDatePickerDialog(Activity activity, int themeResId, OnButtonClickCallback callback,
        GregorianCalendar date) {
        super(activity, themeResId, callback == null ? null
            : new com.huawei.uikit.hwdatepicker.widget.HwDatePickerDialog.OnButtonClickCallback() {
                @Override
                public void a(com.huawei.uikit.hwdatepicker.widget.HwDatePicker picker) {
                    callback.onNegativeButtonClick((HwDatePicker) picker);
                }

                @Override
                public void b(com.huawei.uikit.hwdatepicker.widget.HwDatePicker picker) {
                    callback.onPositiveButtonClick((HwDatePicker) picker);
                }
            }, date);
    }

    @Override
    protected HwDatePicker createPicker(Context context) {
        return new HwDatePicker(context);
    }

    public void setLunarSwitch(boolean isSupportLunarSwitch) {
        V(isSupportLunarSwitch);
    }

    public void updateDate(int year, int month, int day) {
        e0(year, month, day);
    }
}
