package com.huawei.wallet.customview.messageview.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Display the conversion class of message time
 */
public class MessageTimeUtil {
    public static final String TAG = "MessageTimeUtil";

    public static final int MILLIS_PER_SECOND = 1000;

    public static final int ONE = 1;

    public static final int SECONDS_PER_MINUTE = 60;

    public static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * SECONDS_PER_MINUTE; // 1时=3600秒

    public static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24; // 1日=86400秒

    /**
     * A month is fixed at 30 days and a year at 12 such months, so SECONDS_PER_YEAR is 31104000
     * (360 days), not 365 days.
     */
    public static final int SECONDS_PER_MONTH = SECONDS_PER_DAY * 30; // 1月=2592000秒

    public static final int SECONDS_PER_YEAR = SECONDS_PER_MONTH * 12; // 1年=31104000秒

    /**
     * Get the month and day of the date
     *
     * @param date date string in yyyy-MM-dd HH:mm:ss format
     */
    public static String getMonthDay(String date) {
        // The time dataand time are represented in the same format.
        String format = "MM/dd";
        // Gives an empty string when the input is empty or cannot be parsed.
        Date messageDate = MessageTimeUtil.getDateByString(date);
        if (messageDate == null) {
            LogC.error(TAG, "getDate messageDate is null");
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(messageDate.getTime());
        }
    }

    /**
     * Time String type
     *
     * @param s date string in yyyy-MM-dd HH:mm:ss format
     * @return parsed date, or null if empty or unparseable
     */
    public static Date getDateByString(String s) {
        LogC.info(TAG, "getDateByString");
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        // A new formatter on every call, because SimpleDateFormat is not thread-safe and must not
        // become a shared static.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // Parsed in the default time zone. On a parse failure the error is logged and null is
            // returned.
            date = format.parse(s);
        } catch (ParseException e) {
            LogC.error(TAG, "ParseException");
        }

        return date;
    }

    /**
     * Display time in message list
     *
     * @param context context
     * @param sendTime send time of the message
     * @param timeDifference time difference between server and local
     * @return Result
     */
    @SuppressLint({"SimpleDateFormat", "StringFormatMatches"})
    public static String getShowTime(Context context, String sendTime, long timeDifference) {
        if (context == null) {
            LogC.warn(TAG, "getShowTime context is null", false);
            return "";
        }
        String result;
        int stringNumberYear;
        if (MessageTimeUtil.getDateByString(sendTime) == null) {
            LogC.error(TAG, "getShowTime sendDate is null");
            return "";
        }
        long currentTime = System.currentTimeMillis() / MILLIS_PER_SECOND;
        long messageTime = MessageTimeUtil.getDateByString(sendTime).getTime() / MILLIS_PER_SECOND;
        // Message age in seconds plus timeDifference. Example: now 10:00:00, sent 09:58:30,
        // timeDifference 0 gives 90.
        long difference = currentTime - messageTime + timeDifference;

        long timeAccurateToSecond = MessageTimeUtil.getDateByString(sendTime).getTime();

        // Uses the 360-day year, so ages above 31104000 seconds show the full date.
        if (difference > SECONDS_PER_YEAR) { // Messages more than one year from the current time are displayed in the YYYY/MM/DD format.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            result = sdf.format(MessageTimeUtil.getDateByString(sendTime).getTime() - timeDifference * MILLIS_PER_SECOND);
        } else {
            // Older than a day, or sent before local midnight today, shows month/day. A message
            // sent at 23:50 and viewed at 00:10 therefore shows a date, not a time.
            if (difference > SECONDS_PER_DAY || timeAccurateToSecond <= getTodayStartMillis()) {
                // Display date in MM/dd format.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
                result = sdf.format(MessageTimeUtil.getDateByString(sendTime).getTime() - timeDifference * MILLIS_PER_SECOND);
            } else {
                // 1-24 hours
                // Display the time in HH:mm format.
                if (difference >= SECONDS_PER_HOUR) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    result = sdf.format(timeAccurateToSecond);
                } else if (difference > SECONDS_PER_MINUTE && difference < SECONDS_PER_HOUR) {
                    // Minutes come from integer division: 90 seconds gives 1, 3599 gives 59. The
                    // same count is the plural quantity and the format argument.
                    stringNumberYear = R.plurals.wc_message_time_minute_global;
                    result =
                        context.getResources().getQuantityString(stringNumberYear, (int) (difference / SECONDS_PER_MINUTE),
                            (int) (difference / SECONDS_PER_MINUTE));
                } else {
                    // Ages of 60 seconds or less show "just now", including negative ones from a
                    // local clock ahead of the server.
                    result = context.getResources().getString(R.string.wc_message_time_justnow_global);
                }
            }
        }
        return result;
    }

    /**
     * Time of message creation
     *
     * @param date date string in yyyy-MM-dd HH:mm:ss format
     * @return time in HH:mm format
     */
    public static String getHourMinute(String date) {
        // The time dataand time are represented in the same format.
        String format = "HH:mm";
        Date messageDate = MessageTimeUtil.getDateByString(date);
        if (messageDate == null) {
            LogC.error(TAG, "getDate messageDate is null");
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(messageDate.getTime());
        }
    }

    /**
     * MillisFor todaystart Time
     * @return time
     */
    public static long getTodayStartMillis() {
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(now));
        // Subtracts the hours, minutes, seconds and milliseconds elapsed today.
        // Example: 10:30:15.250 yields 00:00:00.000 today.
        return now - (cal.get(Calendar.HOUR_OF_DAY) * SECONDS_PER_HOUR
                + cal.get(Calendar.MINUTE) * SECONDS_PER_MINUTE + cal.get(Calendar.SECOND)) * MILLIS_PER_SECOND
                - cal.get(Calendar.MILLISECOND);
    }

    /**
     * The method of displaying time in the Message Center in the prescribed format
     * The details are as follows:
     * 1) If the time is not of this year, the original date string is returned.
     * 2) If the time is of this year, the date and local time are displayed in the prescribed format, for example, 01/01 00:00.
     * 3) If the time is of yesterday, the word "yesterday" and local time are displayed in the prescribed format, for example, yesterday 00:00.
     * 4) If the time is of today, only local time is displayed, for example, 00:00.
     *
     * @param dateTime date string in yyyy-MM-dd HH:mm:ss format
     * @return String
     */
    public static String getMessageCenterShowTime(Context context, String dateTime) {
        if (context == null) {
            LogC.warn(TAG, "setMessageCenterShowTime context is null", false);
            return "";
        }
        String messageTime;
        Date messageDate = MessageTimeUtil.getDateByString(dateTime);
        if (messageDate == null) {
            LogC.error(TAG, "getMessageCenterShowTime messageDate is null");
            return "";
        }
        long messageTimeMillis = messageDate.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String messageYearTemp = sdf.format(messageTimeMillis);
        // The year is taken in the default time zone. If it cannot be read it becomes 0, which
        // never equals the current year.
        int messageYear = StringUtil.parseInt(messageYearTemp, 0);
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int currentYear = calendar.get(Calendar.YEAR);
        long today = getTodayStartMillis();
        // 86400000 ms = 24 * 3600 * 1000.
        long yesterday = today - 86400000L; // Start time of yesterday

        if (messageYear == currentYear) {
            // Any time from today's start onward, later ones included, shows only HH:mm.
            if (messageTimeMillis >= today) { // Today
                sdf = new SimpleDateFormat("HH:mm");
                messageTime = sdf.format(messageTimeMillis);
            } else if (messageTimeMillis >= yesterday) { // Yesterday
                sdf = new SimpleDateFormat("HH:mm");
                // Yesterday
                messageTime = "昨天" + " " + sdf.format(messageTimeMillis);
            } else { // It comes before yesterday.
                // Display date in MM/dd HH:mm format.
                sdf = new SimpleDateFormat("MM/dd HH:mm");
                messageTime = sdf.format(messageTimeMillis);
            }
        } else { // Messages of other years keep the original string.
            // Other years return the input unchanged, in yyyy-MM-dd HH:mm:ss form.
            messageTime = dateTime;
        }
        return messageTime;
    }
}
