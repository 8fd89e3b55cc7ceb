/*
 * Converts and compares ticket times held as yyyyMMddHHmmss strings. changeTimeInfo checks a time
 * string and reformats it, either with a caller pattern or, via formatToLocalDate, by reading it
 * as UTC and showing it in the device zone. changeTimeToTime does the same shift but returns epoch
 * milliseconds. isOverDue compares against getSystemTimeString, which builds the current local
 * time in the same fourteen-digit layout. Failures are logged and reported through
 * MovieHiAnalyticsManager, and each report replaces the shared static sceneInfo.
 */
package com.huawei.wallet.pass.ticket.movie.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.movie.hianalyticsutil.MovieHiAnalyticsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MovieTimeUtil {
    public static final String TAG = "MovieTimeUtil";

    /**
     * Holds the scene of the latest failure report; every error path replaces it, so it is not
     * tied to any one call.
     */
    public static HianalyticsSceneInfo sceneInfo = null;

    /**
     * Pads with a leading zero only when the decimal text is one character long: 7 gives "07",
     * while 12 and 2024 come back unchanged.
     */
    public static String doubleDigit(int i) {
        String str = i + "";
        if (str.length() == 1) {
            return "0" + str;
        }
        return str;
    }

    /**
     * An empty timeStr is reported and returned as is. Otherwise str is parsed with str2 (default
     * yyyyMMddHHmmss) only to check it. Then either formatToLocalDate, with its own fixed pattern,
     * shifts it from UTC to local, or str3 reformats it in the default locale. A parse failure is
     * reported and yields an empty string; the z branch can return null.
     */
    public static String changeTimeInfo(String str, String str2, String str3, boolean z) {
        String str4 = "";
        SimpleDateFormat simpleDateFormat;
        if (TextUtils.isEmpty(str)) {
            LogC.error(TAG, "changeTimeInfo timeStr is empty", false);
            sceneInfo = MovieHiAnalyticsManager.createSceneInfo("Wallet_072010", null, 10);
            MovieHiAnalyticsManager.markEndTime(sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4007, null, "movieTimeStr is empty", "-1");
            return str;
        }
        try {
            if (TextUtils.isEmpty(str2)) {
                str2 = "yyyyMMddHHmmss";
            }
            simpleDateFormat = new SimpleDateFormat(str2);
            Date parse = simpleDateFormat.parse(str);
            if (z) {
                str4 = formatToLocalDate(str);
            } else {
                SimpleDateFormat instance = new SimpleDateFormat(str3, Locale.getDefault());
                str4 = instance.format(Long.valueOf(parse.getTime()));
            }
        } catch (ParseException e) {
            LogC.error(TAG, "changeTimeInfo ParseException", false);
            sceneInfo = MovieHiAnalyticsManager.createSceneInfo("Wallet_072011", null, 10);
            MovieHiAnalyticsManager.markEndTime(sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4008, null, "is overDue parseException", "-1");
            str4 = "";
        }
        return str4;
    }

    /**
     * Passes a null input pattern, so the string is parsed as yyyyMMddHHmmss.
     */
    public static String changeTimeInfo(String str, String str2, boolean z) {
        return changeTimeInfo(str, null, str2, z);
    }

    /**
     * Parses the fourteen-digit text as UTC, writes the same instant as local digits, reads those
     * back in the local zone and prints year, month, day, hours and minutes; on a UTC+8 device
     * 120000 UTC ends as 20:00. Returns null if the input does not parse.
     */
    public static String formatToLocalDate(String localTime) {
        String tz = null;
        try {
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMddHHmmss");
            formatDate.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            Date Date = formatDate.parse(localTime);
            // The default zone is used directly, so its daylight rules apply.
            formatDate.setTimeZone(TimeZone.getDefault());
            tz = formatDate.format(Date);
            Date = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(tz);
            return (new SimpleDateFormat("yyyy年MM月dd日 HH:mm")).format(Date);
        } catch (ParseException e) {
            LogC.error(TAG, "getCurrentTimeZone ParseException", false);
            return null;
        }
    }

    public static String getSystemTimeString() {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2, 5, 11, 12 and 13 are year, zero-based month (hence the +1), day of
        // month, 24-hour hour, minute and second, joined into yyyyMMddHHmmss in the device zone.
        String year = doubleDigit(calendar.get(1));
        String month = doubleDigit(calendar.get(2) + 1);
        String day = doubleDigit(calendar.get(5));
        String hour = doubleDigit(calendar.get(11));
        String minute = doubleDigit(calendar.get(12));
        String second = doubleDigit(calendar.get(13));
        LogC.info(TAG, "getSystemTime year-month-day-hour-minute-mill:" + year + "-" + month + "-" + day + "-" + hour + "-" + minute + "-" + second, false);
        return year + month + day + hour + minute + second;
    }

    /**
     * Both strings are read as numbers; with equal fixed-width yyyyMMddHHmmss layouts numeric
     * order matches time order, and an equal time counts as overdue. Text that is not a number,
     * including null, is reported and gives false.
     */
    public static boolean isOverDue(String movieTime) {
        boolean overDue = false;
        String systemTime = getSystemTimeString();
        try {
            Long movieTimeLong = Long.valueOf(movieTime);
            Long systemTimeLong = Long.valueOf(systemTime);
            LogC.info(TAG, "changeTimeInfo movieTimeLong # systemTimeLong :" + movieTimeLong + " # " + systemTimeLong, false);
            if (movieTimeLong.compareTo(systemTimeLong) <= 0) {
                overDue = true;
            } else {
                overDue = false;
            }
        } catch (NumberFormatException e) {
            LogC.info(TAG, "changeTimeInfo NumberFormatException", false);
            sceneInfo = MovieHiAnalyticsManager.createSceneInfo("Wallet_072012", null, 10);
            MovieHiAnalyticsManager.markEndTime(sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4009, null, "is overDue numberFormatException", "-1");
        }
        LogC.info(TAG, "changeTimeInfo isOverDue :" + overDue, false);
        return overDue;
    }

    /**
     * Without isNfc the text is parsed in the device zone. With it, the text is read as UTC and
     * moved to local digits the same way as in formatToLocalDate before converting to
     * milliseconds. Any parse failure returns 0.
     */
    public static long changeTimeToTime(String movieTime, String mtimeformat, boolean isNfc) {
        if (TextUtils.isEmpty(mtimeformat)) {
            mtimeformat = "yyyyMMddHHmmss";
        }
        SimpleDateFormat dateFormatter = new SimpleDateFormat(mtimeformat);
        Date date;
        try {
            date = dateFormatter.parse(movieTime);
            if (!isNfc) {
                return date.getTime();
            }
            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            date = dateFormatter.parse(movieTime);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            String local = dateFormatter.format(date);
            if (TextUtils.isEmpty(mtimeformat)) {
                mtimeformat = "yyyyMMddHHmmss";
            }
            return (new SimpleDateFormat(mtimeformat)).parse(local).getTime();
        } catch (ParseException e) {
            LogC.info(TAG, "parseTimeToMillis parse exception", false);
            return 0;
        }
    }
}
