/*
 * Reformats a date string from a given source pattern into a pattern chosen from the app's current
 * locale. An empty or unparsable input falls back to the current time, so a bad input gives the
 * current time instead of an error.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeParseUtil {
    public static final String TIME_YEAR_TO_SECOND = "yyyy/MM/dd HH:mm:ss";
    private static final String logTag = TimeParseUtil.class.getSimpleName();

    public static String getFormatRightTime(String srcTime, String parseFormat, Context context) {
        Calendar calendar = parseToCalendar(srcTime, parseFormat);
        Locale customLocale = context.getResources().getConfiguration().locale;
        DateFormat sdf;
        // Exact locale strings are checked before the language-only rules, so en_US gets
        // month-first order while other English locales such as en_GB get dd/MM/yyyy. zh_CN gets
        // yyyy-MM-dd.
        String localStr = customLocale.toString();
        if (localStr.equals("it_IT")) {
            sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        } else if (localStr.equals("en_US")) {
            sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        } else if (localStr.equals("ru_RU")) {
            sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        } else if (customLocale.getLanguage().equalsIgnoreCase("en")) {
            sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        } else if (customLocale.getLanguage().equalsIgnoreCase("zh")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        }
        return sdf.format(calendar.getTime());
    }

    private static Calendar parseToCalendar(String transDateTime, String sourceFormat) {
        Calendar currentDate = Calendar.getInstance();
        // Parses with the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(sourceFormat);
        if (TextUtils.isEmpty(transDateTime) || TextUtils.isEmpty(sourceFormat)) {
            return currentDate;
        }
        int month = -1;
        Date transDate = null;
        try {
            transDate = dateFormat.parse(transDateTime);
            // Date.getMonth returns 0 to 11, so after a successful parse the range check passes;
            // month stays -1 only when parse threw.
            month = transDate.getMonth();
        } catch (ParseException e) {
            LogC.e(logTag, "date parse error.", false);
        }
        if (-1 >= month || month >= 13) {
            return currentDate;
        }
        currentDate.setTime(transDate);
        return currentDate;
    }
}
