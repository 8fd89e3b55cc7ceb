/*
 * Checks form input on behalf of a BaseActivity: on failure each check shows the given string
 * resource as a toast and returns false, otherwise it returns true. The text overloads reject only
 * empty text, so a string of spaces passes. validateExpiresDate rejects a date that falls on a
 * calendar day before today.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.support.widget.HwIconTextLayout;
import com.huawei.wallet.commonbase.log.LogC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValidateUtils {
    private BaseActivity activity;

    public ValidateUtils(BaseActivity activity) {
        this.activity = activity;
    }

    public boolean validate(@NonNull EditText editText, int resId) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            activity.showToast(resId);
            return false;
        }
        return true;
    }

    public boolean validate(@NonNull HwIconTextLayout textLayout, int resId) {
        if (TextUtils.isEmpty(textLayout.getText().toString())) {
            activity.showToast(resId);
            return false;
        }
        return true;
    }

    public boolean validateExpiresDate(Calendar time, int resId) {
        Calendar curDate = Calendar.getInstance();
        curDate.set(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH), curDate.get(Calendar.DAY_OF_MONTH));
        Date curDates = curDate.getTime();
        Date thatDates = time.getTime();
        // Formatting both instants as yyyy-MM-dd and parsing them back sets each to midnight of
        // its day in the default time zone, so the comparison ignores time of day: a time earlier
        // today still counts as today and passes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String curStartTime = dateFormat.format(curDates);
        String thatStartTime = dateFormat.format(thatDates);
        try {
            long shut = dateFormat.parse(curStartTime).getTime();
            long stt = dateFormat.parse(thatStartTime).getTime();
            // the given date must not lie before today
            if (stt < shut) {
                activity.showToast(resId);
                return false;
            }
        } catch (ParseException e) {
            LogC.e("ValidateUtils", "validateExpiresDate ParseException.", false);
        }
        return true;
    }

    public boolean validate(@NonNull ScanTextLayout editText, int resId) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            activity.showToast(resId);
            return false;
        }
        return true;
    }
}
