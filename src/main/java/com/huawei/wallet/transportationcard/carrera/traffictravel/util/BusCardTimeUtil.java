/*
 * Static helpers that turn date and time strings between fixed patterns and display forms chosen
 * by the device locale. They also check whether the current time lies in a validity window and put
 * a year in front of short timestamps that lack one. Full strings use the "yyyy/MM/dd HH:mm:ss"
 * pattern and short ones use "MM/dd HH:mm:ss". The class keeps no state between calls.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.TimeUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint({"SimpleDateFormat"})
public class BusCardTimeUtil
{
  public static final String LOG_TAG = "BusCardTimeUtil";
  
  // Parses the input with the given pattern and reformats it with the system's short date format
  // for the application context. If parsing fails, the original string is returned unchanged.
  public static String changeDateFormatToSystemDate(String paramString1, String paramString2)
  {
    DateFormat localDateFormat = new SimpleDateFormat(paramString2);
    try
    {
      Date localDate = localDateFormat.parse(paramString1);
      if (localDate != null) {
        return android.text.format.DateFormat.getDateFormat(BaseCommonContext.getInstance().getContext()).format(localDate);
      }
    }
    catch (ParseException localParseException)
    {
      LogC.errorWithFlagRaw("BusCardTimeUtil", "changeDateFormatToSystemDate:ParseException", false);
    }
    return paramString1;
  }
  
  // Reads a "yyyyMMdd" string and renders it with DateUtils. The flag value 20 is FORMAT_SHOW_DATE
  // (16) plus FORMAT_SHOW_YEAR (4), so the output has a localized date with its year and no time.
  // A null context returns the input as it is.
  public static String formatCompactDate(Context paramContext, String paramString)
  {
    if (paramContext == null) {
      return paramString;
    }
    DateFormat localDateFormat = new SimpleDateFormat("yyyyMMdd");
    try
    {
      paramString = DateUtils.formatDateTime(paramContext, localDateFormat.parse(paramString).getTime(), 20);
    }
    catch (ParseException localParseException) {}
    // An unparseable date is returned unchanged
    return paramString;
  }
  
  // Expects a full "yyyy/MM/dd HH:mm:ss" string. Exact locale names are tested before bare
  // languages, so en_US puts the month first, while en_GB falls into the "en" branch and puts the
  // day first. RTL layouts that are neither English nor Chinese put the time before the date, and
  // every other locale gets "yyyy-MM-dd HH:mm:ss".
  public static String formatDateTimeByLocale(String paramString, Context paramContext)
  {
    Calendar localCalendar = parseDateTime(paramString);
    Locale localLocale = paramContext.getResources().getConfiguration().locale;
    String str = localLocale.toString();
    SimpleDateFormat localSimpleDateFormat;
    if (str.equals("it_IT"))
    {
      localSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    }
    else if (str.equals("en_US"))
    {
      localSimpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    }
    else if (str.equals("ru_RU"))
    {
      localSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    }
    else if (localLocale.getLanguage().equalsIgnoreCase("en"))
    {
      localSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    }
    else if (localLocale.getLanguage().equalsIgnoreCase("zh"))
    {
      localSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    }
    else if (UiUtil.isRtlLayoutDefault())
    {
      localSimpleDateFormat = new SimpleDateFormat("HH:mm:ss yyyy/MM/dd ");
    }
    else
    {
      localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
    return localSimpleDateFormat.format(localCalendar.getTime());
  }
  
  // Prefixes a "MMddHHmmss" time with the year; a month after the current one means last year
  public static String completeDateWithYear(String time)
  {
    // A month digit pair starts with 0 or 1, so a ten-character string that starts with "2" is
    // treated as already holding a year. That string, and any string of another length, is
    // returned untouched.
    if ((!time.startsWith("2")) && (time.length() == 10))
    {
      DateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
      try
      {
        // Date.getMonth and Calendar.MONTH are both zero-based, hence the +1 on each. Example: in
        // March of year Y, "1215083000" gets Y-1 and "0215083000" gets Y.
        int month = dateFormat.parse(time).getMonth() + 1;
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);
        if (month > currentMonth) {
          // Evaluation runs left to right, so the year arithmetic finishes before the string
          // concatenation. This gives a "yyyyMMddHHmmss" result with the ten input digits after
          // the four year digits.
          return currentYear - 1 + time;
        }
        return currentYear + time;
      }
      catch (ParseException e)
      {
        LogC.error("BusCardTimeUtil", "cannot parse time to date.");
        // A string that does not match "MMddHHmmss" is passed back without a year.
        return time;
      }
    }
    return time;
  }
  
  public static Calendar parseDateTime(String paramString)
  {
    return TimeUtil.parseCalendar(paramString, "yyyy/MM/dd HH:mm:ss");
  }
  
  // Inputs longer than 15 characters are treated as full timestamps and passed on. A full
  // timestamp has 19 characters and a short one has 14. Unlike the full form, the short form has
  // no RTL branch, and Chinese uses month-first "MM/dd".
  public static String formatShortDateTime(String paramString, Context paramContext)
  {
    if (paramString.length() > 15) {
      return formatDateTimeByLocale(paramString, paramContext);
    }
    Calendar localCalendar = parseShortDateTime(paramString);
    Locale localLocale = paramContext.getResources().getConfiguration().locale;
    String str = localLocale.toString();
    SimpleDateFormat localSimpleDateFormat;
    if (str.equals("it_IT"))
    {
      localSimpleDateFormat = new SimpleDateFormat("dd/MM HH:mm:ss");
    }
    else if (str.equals("en_US"))
    {
      localSimpleDateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
    }
    else if (str.equals("ru_RU"))
    {
      localSimpleDateFormat = new SimpleDateFormat("dd/MM HH:mm:ss");
    }
    else if (localLocale.getLanguage().equalsIgnoreCase("en"))
    {
      localSimpleDateFormat = new SimpleDateFormat("dd/MM HH:mm:ss");
    }
    else if (localLocale.getLanguage().equalsIgnoreCase("zh"))
    {
      localSimpleDateFormat = new SimpleDateFormat("MM/dd HH:mm:ss");
    }
    else
    {
      localSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    }
    return localSimpleDateFormat.format(localCalendar.getTime());
  }
  
  public static Calendar parseShortDateTime(String paramString)
  {
    return TimeUtil.parseCalendar(paramString, "MM/dd HH:mm:ss");
  }
  
  // An empty start or end means there is no window, and the result is true. A parsed timestamp of
  // 0 is taken as a failed parse, and the result is false. Both bounds are inclusive, compared
  // against the current wall-clock millis.
  public static boolean isWithinValidityPeriod(String paramString1, String paramString2, String paramString3)
  {
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)))
    {
      LogC.info("BusCardTimeUtil", "isCurValidityPeriod isEmpty");
      return true;
    }
    long l1 = System.currentTimeMillis();
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(paramString3);
    long l2 = com.huawei.pay.util.common.TimeUtil.parseTimeStamp(paramString1, localSimpleDateFormat);
    long l3 = com.huawei.pay.util.common.TimeUtil.parseTimeStamp(paramString2, localSimpleDateFormat);
    if ((l2 == 0L) || (l3 == 0L)) {
      return false;
    }
    return (l1 >= l2) && (l1 <= l3);
  }
  
  // Formats epoch millis as "yyyy/MM/dd".
  public static String formatDateYmd(long paramLong)
  {
    return TimeUtil.formatMillis(paramLong, "yyyy/MM/dd");
  }

  // Same result as parseDateTime, using the full pattern.
  public static Calendar parseFullTime(String paramString)
  {
    return parseDateTime(paramString);
  }

  // Same result as parseShortDateTime, using the pattern without a year.
  public static Calendar parseTime(String paramString)
  {
    return parseShortDateTime(paramString);
  }

  // Same result as formatCompactDate, with the arguments in the same order.
  public static String formatDate(Context paramContext, String paramString)
  {
    return formatCompactDate(paramContext, paramString);
  }
}
