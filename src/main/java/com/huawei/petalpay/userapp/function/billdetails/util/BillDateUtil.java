/*
 * Date helpers for bill display: one turns a "yyyy-MM-dd HH:mm:ss" timestamp into its "MM-dd
 * HH:mm:ss" form, dropping the year, and the other returns the current time as a Date.
 */
package com.huawei.petalpay.userapp.function.billdetails.util;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 账单日期工具类
 *
 */
public class BillDateUtil {
    private static final String TAG = "BillDateUtil";

    /**
     * 时间转换创建时间
     * @param inputCreateTime 创建时间
     */
    public static String formatCreateTime(String inputCreateTime) {
        // Null or empty input returns an empty string rather than throwing.
        if (TextUtils.isEmpty(inputCreateTime)) {
            LogPetalPay.warn(TAG, "getFromCreateTime createTime is empty", false);
            return "";
        }
        // New formatters are built on every call, and both use the default time zone, so the
        // parsed instant formats back to the same wall-clock month, day and time.
        final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Calendar cal = Calendar.getInstance();
        Date createDate;
        try {
            // Text that does not match the pattern from its start throws ParseException and yields
            // ""; trailing characters after a match are ignored.
            cal.setTime(sdf1.parse(inputCreateTime));
        } catch (ParseException parseException) {
            LogPetalPay.error(TAG, "getFromCreateTime Parse Exception", false);
            return "";
        }
        // Going through the Calendar leaves the instant unchanged; the output equals formatting
        // the parsed Date directly.
        createDate = new Date(cal.getTimeInMillis());
        final SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm:ss");
        return sdf2.format(createDate);
    }

    /**
     * 获取日期
     *
     * @return 日期
     */
    public static Date getCurrentDate() {
        return new Date(System.currentTimeMillis());
    }
}
