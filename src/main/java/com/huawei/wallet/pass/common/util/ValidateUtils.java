/*
 * Checks form input on an activity screen. A failed rule shows a toast with the given message
 * resource and returns false. The three text checks reject only empty text, and the expiry check
 * rejects dates before today. Every toast goes through the activity given to the constructor.
 */
package com.huawei.wallet.pass.common.util;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.phone.hwedittext.widget.HwIconTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.oversea.common.ui.ScanTextLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValidateUtils {

    public static final String logTag = ValidateUtils.class.getSimpleName();

    public BaseActivity activity;

    public ValidateUtils(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * EditText非空检查.
     *
     * @param editText EditText
     * @param resId    错误提示语资源ID
     * @return true or false
     */
    public boolean validateEditText(@NonNull EditText editText, int resId) {
        String content = editText.getText().toString();
        // TextUtils.isEmpty only checks for null or zero length, so text of spaces passes; the
        // other two text checks behave the same.
        if (TextUtils.isEmpty(content)) {
            activity.showToast(resId);
            return false;
        }
        return true;
    }

    /**
     * HwIconTextLayout非空检查.
     *
     * @param hwIconTextLayout HwIconTextLayout
     * @param resId            错误提示语资源ID
     * @return true or false
     */
    public boolean validateIconTextLayout(@NonNull HwIconTextLayout hwIconTextLayout, int resId) {
        String content = hwIconTextLayout.getText().toString();
        if (TextUtils.isEmpty(content)) {
            activity.showToast(resId);
            return false;
        }
        return true;
    }

    /**
     * ScanTextLayout非空检查.
     *
     * @param scanTextLayout ScanTextLayout
     * @param resId          错误提示语资源ID
     * @return true or false
     */
    public boolean validateScanTextLayout(@NonNull ScanTextLayout scanTextLayout, int resId) {
        String content = scanTextLayout.getText().toString();
        if (TextUtils.isEmpty(content)) {
            activity.showToast(resId);
            return false;
        }
        return true;
    }

    /**
     * 卡片到期时间检查.
     *
     * @param expiresCalendar 到期
     * @param resId           错误提示语资源ID
     * @return true or false
     */
    public boolean validateExpiresDate(Calendar expiresCalendar, int resId) {
        Calendar nowCalendar = Calendar.getInstance();
        // This sets the same year, month and day again and keeps the time of day; the time is
        // dropped only by the format and parse below.
        nowCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH),
                nowCalendar.get(Calendar.DAY_OF_MONTH));
        Date expiresDate = expiresCalendar.getTime();
        Date nowDate = nowCalendar.getTime();

        // Formatting both dates as yyyy-MM-dd in the default time zone and parsing them back moves
        // each to local midnight. So an expiry of today passes and only an earlier day fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String stringExpiresDate = sdf.format(expiresDate);
        String stringNowDate = sdf.format(nowDate);
        try {
            Date compareExpiresDate = sdf.parse(stringExpiresDate);
            Date compareNowDate = sdf.parse(stringNowDate);
            if (compareExpiresDate.getTime() < compareNowDate.getTime()) {
                activity.showToast(resId);
                return false;
            }
        } catch (ParseException e) {
            LogC.error(logTag, "validateExpiresDate ParseException.", false);
        }

        return true;
    }
}
