/*
 * Formats epoch-millisecond timestamps as date ("yyyy-MM-dd") or date-time ("yyyy-MM-dd HH:mm:ss")
 * strings, building a new SimpleDateFormat on each call. formatTime logs the input and returns an
 * empty string if formatting throws, while formatDate lets exceptions propagate.
 */
package com.huawei.oto.util;

import android.annotation.SuppressLint;

import com.huawei.wallet.commonbase.log.LogC;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TAG = DateUtil.class.getSimpleName();

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long date) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(date));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long time) {
        try {
            return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date(time));
        } catch (Exception e) {
            LogC.errorDefault(TAG, "formatTime time failed:" + time);
            return "";
        }
    }
}
