/*
 * Date-time string helpers: formatTime turns a server timestamp into a display string, and
 * formatNow stamps the current local time down to milliseconds.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil2 {
    private static final String TAG = "TimeUtil";
    /**
     * DateTimeFormatter is immutable and thread-safe, so this single shared instance serves every
     * call.
     */
    public static final DateTimeFormatter formatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * SDK内部格式化返回的时间，使用yyyy/MM/dd HH:mm格式
     *
     * @param dataTime 时间字符串
     * @return 转换后的时间字符串
     */
    public static String formatTime(String dataTime) {
        // Empty input returns "". If parsing fails, the original string comes back unchanged
        // rather than an empty one.
        String expectedDateFormat = "yyyy/MM/dd HH:mm";
        if (TextUtils.isEmpty(dataTime) || TextUtils.isEmpty(expectedDateFormat)) {
            return "";
        }
        try {
            //服务端传入的时间格式
            SimpleDateFormat defaultFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            Date date = defaultFormat.parse(dataTime);
            //显示时间格式
            DateFormat dateFormat = new SimpleDateFormat(expectedDateFormat, Locale.getDefault());
            if (date != null) {
                return dateFormat.format(date);
            }
        } catch (ParseException e) {
            LogUtil3.logError(TAG, "formatTime Exception", false);
        }
        return dataTime;
    }

    /**
     * 格式化开始时间
     *
     * @return 格式后的开始时间
     */
    public static String formatNow() {
        // Returns an empty string if formatting throws.
        String date = "";
        try {
            date = formatter.format(LocalDateTime.now());
        } catch (DateTimeException e) {
            LogUtil3.logError(TAG, "date format not support", false);
        }
        return date;
    }
}
