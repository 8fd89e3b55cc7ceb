/*
 * Turns daily sign records into chart points, prepares the Y-axis range, step and labels for the
 * line and curve chart views, and offers date and number conversion helpers. buildRecentChartData
 * starts at today's midnight and walks back one day at a time, matching records in order, then
 * reverses the list so the oldest day comes first. The set*Data methods take the highest and
 * lowest point values, widen the caller's range around them, split the range into equal steps and
 * hand points, labels, range and step to the view. Every date helper creates a new
 * SimpleDateFormat on each call rather than sharing one.
 */
package com.huawei.wallet.business.paychange.function.finance.common.financechart;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.utils.StringUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 转出记录与折线图数据格式化类
 *
 */

public final class ChartDataFormat {
    /**
     * These patterns are applied through SimpleDateFormat in the default locale, except where a
     * method passes Locale.US.
     */
    public static final String DATE_TIME_MILLIS_PATTERN = "yyyy-MM-dd HH:mm:ss.SS";
    public static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String YEAR_MONTH_PATTERN = "yyyy/MM";
    public static final String MONTH_DAY_PATTERN = "MM/dd";
    public static final String MONTH_PATTERN = "MM";
    public static final String YEAR_PATTERN = "yyyy";
    public static final String SHORT_DATE_PATTERN = "yy/MM/dd";
    public static final String SLASH_DATE_PATTERN = "yyyy/MM/dd";
    public static final String MONTH_DAY_DASH_PATTERN = "MM-dd";
    public static final String LOG_TAG = "ChartDataFormat";

    /**
     * 达资记录条数，暂定为最近30天的达资记录
     */
    public static final int DAYS_COUNT = 30;

    /**
     * 最近30天达资金额曲线图
     *
     * @param signInfos    达资记录
     * @param yieldDisplay 是否是万元收益曲线图
     * @param hasDaFile    true:基金达签收益；false:存钱达资收益
     */
    public static List<FinanceChartData> buildRecentChartData(List<SignInfo> signInfos, boolean yieldDisplay,
                                                              boolean hasDaFile) {
        List<FinanceChartData> chartDatas = new ArrayList<>();
        // Formatting now as yyyy-MM-dd and parsing it back truncates the time to local midnight.
        // That is the same instant a record's date string parses to, so the equality test below
        // can match whole days.
        long day = stringToDate(formatTime(System.currentTimeMillis(), DATE_PATTERN),
                DATE_PATTERN).getTime();
        // position indexes signInfos and advances only on a match, so records must be ordered
        // newest first with one per day. A record dated after today never matches and holds back
        // every record behind it.
        int position = 0;
        for (int i = 0; i < DAYS_COUNT; i++) {
            FinanceChartData chartData = new FinanceChartData();
            // With no records, each of the 30 days becomes a zero point labelled with its own
            // date.
            if (signInfos.isEmpty()) {
                chartData.setLabel(formatTime(day, MONTH_DAY_PATTERN));
                chartData.setValue(0);
                day = addDays(new Date(day), -1);
                chartDatas.add(chartData);
                continue;
            }
            SignInfo signInfo = signInfos.get(position);
            // A null record stops the loop and returns the points built so far.
            if (signInfo == null) {
                LogPayChange.error(LOG_TAG, "signInfo is null,position is " + position + " num is " + i, false);
                return chartDatas;
            }
            String date = signInfo.getIncomeDate();
            // The yield chart keys on the interest date and plots the interest rate. Otherwise the
            // income date is used, and hasDaFile picks whether income or the interest amount is
            // plotted.
            if (yieldDisplay) {
                date = signInfo.getInterestDate();
            }
            // An empty or unparsable date falls back to the current moment rather than a midnight,
            // so in practice it never matches and later days stay at zero. Example: records for
            // today D and for D-2 give a value on D, a zero on D-1 (the D-2 record now waits), a
            // value on D-2, then zeros.
            if (day == stringToDate(date,
                    DATE_PATTERN).getTime()) {
                // Past the last record the index stays on it; since day keeps falling, that record
                // cannot match again.
                if (++position >= signInfos.size()) {
                    position = signInfos.size() - 1;
                }
                chartData.setLabel(formatDate(date, DATE_PATTERN, MONTH_DAY_PATTERN));
                if (yieldDisplay) {
                    chartData.setValue(StringUtil.parseFloat(signInfo.getInterestRate(), 0f));
                } else {
                    if (hasDaFile) {
                        // Amounts are parsed as they are; an unparsable value plots as 0.
                        chartData.setValue(StringUtil.parseFloat(signInfo.getIncome(), 0f));
                    } else {
                        chartData.setValue(StringUtil.parseFloat(signInfo.getInterestAmount(), 0f));
                    }
                }
            } else {
                chartData.setLabel(formatTime(day, MONTH_DAY_PATTERN));
                chartData.setValue(0);
            }
            // Calendar stepping keeps local midnight across daylight-saving changes, where
            // subtracting a fixed 24 hours would drift by an hour and stop matching.
            day = addDays(new Date(day), -1);
            chartDatas.add(chartData);
        }
        // Points were built newest first; reversing puts the oldest day at index 0 and today at
        // index 29.
        Collections.reverse(chartDatas);
        return chartDatas;
    }

    /**
     * 固定时间格式，转换为下面格式
     *
     * @param date 时间
     * @return 转换后的时间
     */
    public static String formatMillisDate(String date) {
        // Only the month and day are kept; empty or unparsable input gives an empty string.
        return formatDateOrDefault(date, DATE_TIME_MILLIS_PATTERN, MONTH_DAY_PATTERN, "");
    }

    /**
     * 由str1的格式转为str2的格式
     *
     * @param str  String
     * @param str1 String
     * @param str2 String
     * @return String
     */
    public static String formatDate(String str, String str1, String str2) {
        return formatDateOrDefault(str, str1, str2, "");
    }

    /**
     * 由str1的格式转为str2的格式
     *
     * @param str         String
     * @param str1        String
     * @param str2        String
     * @param defaultDate String
     * @return String
     */
    public static String formatDateOrDefault(String str, String str1, String str2, String defaultDate) {
        // Empty input and a parse failure both return defaultDate, so the caller decides what an
        // unreadable date shows.
        if (TextUtils.isEmpty(str)) {
            LogPayChange.error(LOG_TAG, "formatDate str is null or empty.", false);
            return defaultDate;
        }
        String date = defaultDate;
        // DateFormat.parse(String) reads from the start and ignores trailing text, so a full
        // date-time string still converts with a date-only source pattern.
        DateFormat sourceFmt = new SimpleDateFormat(str1);
        DateFormat destFmt = new SimpleDateFormat(str2);
        try {
            date = destFmt.format(sourceFmt.parse(str));
        } catch (ParseException e) {
            LogPayChange.error(LOG_TAG, "formatDate ParseException", false);
        }
        return date;
    }

    /**
     * 固定格式返回"2018-09-13 09:50:36"-->"09/13"
     *
     * @param dateTime String
     * @return String
     */
    public static String formatToMonthDay(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        // Locale.US keeps ASCII digits in the output whatever the device language.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat formatDate = new SimpleDateFormat(MONTH_DAY_PATTERN, Locale.US);
        return PaychangeDateUtil.getInstance().convertDateFormat(dateTime, fmt, formatDate);
    }

    /**
     * Chart X labels are "MM/dd"; shown in the device locale's month-day order, so "09/13" stays
     * "09/13" in the US and reads "13/09" in the UK. An unparsable label is shown as it is.
     */
    public static String toMonthDayForUs(String label) {
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMdd");
        return formatDateOrDefault(label, MONTH_DAY_PATTERN, pattern, label);
    }

    /**
     * 返回指定日期加减若干天后的时间戳
     *
     * @param nowDate Date 时间
     * @param i       int 天数
     * @return long
     */
    public static long addDays(Date nowDate, int i) {
        // Works in the default time zone; a negative i moves back in time, and the wall-clock time
        // of nowDate is kept.
        Calendar cd = Calendar.getInstance();
        cd.setTime(nowDate);
        cd.add(Calendar.DATE, i);
        Date mdate = cd.getTime();
        return mdate.getTime();
    }

    /**
     * 日期是否早于今天: true only for dates strictly before today's midnight. Only DATE_PATTERN is
     * accepted; any other format returns false.
     */
    public static boolean isBeforeToday(String dateString, String format) {
        if (!TextUtils.equals(format, DATE_PATTERN)) {
            LogPayChange.error(LOG_TAG, "isBeforeToday,format error and format is " + format, false);
            return false;
        }
        String today = new SimpleDateFormat(DATE_PATTERN).format(new Date());
        // An unparsable dateString falls back to the current moment, which is not before today's
        // midnight, so the result is false.
        return stringToDate(dateString, DATE_PATTERN).getTime() < stringToDate(today, DATE_PATTERN).getTime();
    }

    /**
     * 日期是否晚于今天
     *
     * @param dateString String
     * @param format     String
     * @return boolean
     */
    public static boolean isAfterToday(String dateString, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
        String today = dateFormat.format(new Date());
        LogPayChange.info(LOG_TAG, "isBeforeToday today is " + today, false);
        if (!TextUtils.equals(format, DATE_PATTERN)) {
            LogPayChange.error(LOG_TAG, "isBeforeToday,format error and format is " + format, false);
            return false;
        }
        // The comparison is strictly greater and both sides are midnights, so today itself is not
        // after today.
        boolean isBeforeToday = stringToDate(dateString, DATE_PATTERN).getTime()
                > stringToDate(today, DATE_PATTERN).getTime();
        LogPayChange.info(LOG_TAG, "isBeforeToday " + isBeforeToday, false);
        return isBeforeToday;
    }

    /**
     * 是否是今天
     *
     * @param dateString String
     * @param format     String
     * @return boolean
     */
    public static boolean isToday(String dateString, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String today = dateFormat.format(new Date());
        LogPayChange.info(LOG_TAG, "isToday today is " + today, false);
        // This compares formatted strings, so dateString must be written exactly in format; an
        // unpadded month or day does not match even on the same date.
        return TextUtils.equals(today, dateString);
    }

    /**
     * 时间戳获取格式化的时间
     *
     * @param time    long
     * @param pattern String
     * @return String
     */
    public static String formatTime(long time, String pattern) {
        Date date = new Date(time);
        // Formats in the default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * String转为float类型的收益
     *
     * @param millionYield String
     * @return float
     */
    public static float millionYieldToFloat(String millionYield) {
        if (TextUtils.isEmpty(millionYield)) {
            return 0f;
        } else {
            float millionYieldFloat = 0f;
            try {
                // Text that does not parse is logged and gives 0.
                millionYieldFloat = Float.parseFloat(millionYield);
            } catch (NumberFormatException e) {
                LogPayChange.error(LOG_TAG, "millionYieldStr2Float NumberFormatException", false);
            }
            return millionYieldFloat;
        }
    }

    /**
     * 将百分比字符串转换为float
     *
     * @param percentStr String
     * @return float
     */
    public static float percentToFloat(String percentStr) {
        if (TextUtils.isEmpty(percentStr)) {
            return 0f;
        } else {
            final int miles = 10000;
            float percentFloat = 0f;
            int percent = 0;
            try {
                // The string is a whole number of ten-thousandths: 2500 becomes 0.25 and 123
                // becomes 0.0123. A decimal point makes parseInt throw, so such input gives 0.
                percent = Integer.parseInt(percentStr);
                // Rounding mode 4 is ROUND_HALF_UP, applied at four decimals.
                BigDecimal bigDecimal = new BigDecimal(percent / (float) miles).setScale(4, 4);
                percentFloat = bigDecimal.floatValue();
            } catch (NumberFormatException e) {
                LogPayChange.error(LOG_TAG, "percentStr2float NumberFormatException", false);
            }

            return percentFloat;
        }
    }

    /**
     * 设置线图的数据
     *
     * @param data List<FinanceChartData>
     * @param view FinanceLineChartView
     * @param max  float
     * @param min  float
     * @param size int
     */
    public static void setLineChartData(List<FinanceChartData> data, FinanceLineChartView view, float max, float min,
                                        int size) {
        if (data == null) {
            return;
        }
        // data must be non-empty, because Collections.max and min throw on an empty collection.
        // Points are ordered by value through FinanceChartData.compareTo.
        FinanceChartData maxMillionYieldData = Collections.max(data);
        // The top point is rounded half-up to one decimal, 0.2 of headroom is added, and it
        // replaces the caller's max only when larger: 2.34 gives 2.5.
        float maxTemp = new BigDecimal(maxMillionYieldData.getValue()).setScale(1,
                4)
                .floatValue() + 0.2f;
        if (PaychangeNumberUtil.isFirstGreater(maxTemp, max)) {
            max = maxTemp;
        }
        float minTemp = Collections.min(data).getValue();
        // min drops only when some point lies below it, to the rounded low point less 0.2 but not
        // under 0: 1.26 gives 1.1.
        if (PaychangeNumberUtil.isFirstGreater(min, minTemp)) {
            min = new BigDecimal(minTemp).setScale(1,
                    BigDecimal.ROUND_HALF_UP).floatValue() - 0.2f;
            if (min < 0) {
                min = 0;
            }
        }

        DecimalFormat df = new DecimalFormat("0" + "." + "00");
        DecimalFormatSymbols lineSym = new DecimalFormatSymbols();
        lineSym.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(lineSym);
        float devFloat = PaychangeNumberUtil.subtractAmounts(max, min);
        // size must be at least 2. The step is (max - min) / (size - 1) at two decimals: 2.5, 1.1
        // and 5 give 0.35. The decimal separator is forced to '.', so parseFloat reads devStr
        // whatever the default locale.
        String devStr = df.format(devFloat / (size - 1));
        float dev = 0;
        try {
            dev = Float.parseFloat(devStr);
            List<String> yAxis = new ArrayList<String>(size);
            // Labels are min, then min plus the rounded step once per middle slot, then max
            // itself. With min 1.1, step 0.35 and size 5 they read 1.10%, 1.45%, 1.80%, 2.15%,
            // 2.50%.
            yAxis.add(0, df.format(min) + "%");
            float temp = min;
            for (int i = 1; i < size - 1; i++) {
                temp += dev;
                yAxis.add(i, df.format(temp) + "%");
            }
            yAxis.add(size - 1, df.format(max) + "%");
            view.setFinanceData(data, yAxis, max, min, dev);
        } catch (NumberFormatException e) {
            LogPayChange.error(LOG_TAG, "parseFloat NumberFormatException", false);
        }
    }

    /**
     * 设置万元收益图表的数据
     *
     * @param data List<FinanceChartData>
     * @param view FinanceLineChartView
     * @param max  float
     * @param min  float
     * @param size int
     */
    public static void setMillionYieldData(List<FinanceChartData> data, FinanceLineChartView view, float max,
                                           float min, int size) {
        if (data == null) {
            return;
        }
        FinanceChartData maxMillionYieldData = Collections.max(data);
        // Here the top point is truncated to one decimal before adding 0.2, so 1.27 gives 1.4. The
        // caller's max is kept when it is not smaller.
        float maxTemp = new BigDecimal(maxMillionYieldData.getValue()).setScale(1, BigDecimal.ROUND_DOWN)
                .floatValue() + 0.2f;
        if (!PaychangeNumberUtil.isFirstGreater(maxTemp, max)) {
            maxTemp = max;
        }
        max = maxTemp;
        float minTemp = Collections.min(data).getValue();
        // A lowered min is the low point rounded to two decimals less 0.1, then capped at 0 from
        // above, so it ends at zero or below: 0.85 becomes 0. The line chart instead floors min at
        // 0.
        if (PaychangeNumberUtil.isFirstGreater(min, minTemp)) {
            min = new BigDecimal(minTemp).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() - 0.1f;
            if (min > 0) {
                min = 0;
            }
        }

        DecimalFormat df = new DecimalFormat("0" + "." + "00");
        DecimalFormatSymbols sym = new DecimalFormatSymbols();
        sym.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(sym);
        float devFloat = PaychangeNumberUtil.subtractAmounts(max, min);
        // size follows the same rule as in setLineChartData, and these labels carry no percent
        // sign.
        double devDouble = devFloat / (size - 1);
        String devStr = df.format(devDouble);
        float dev = 0;
        try {
            dev = Float.parseFloat(devStr);
            List<String> yAxis = new ArrayList<String>(size);
            yAxis.add(0, df.format(min));
            float temp = min;
            for (int i = 1; i < size - 1; i++) {
                temp += dev;
                yAxis.add(i, df.format(temp));
            }
            yAxis.add(size - 1, df.format(max));
            view.setFinanceData(data, yAxis, max, min, dev);
        } catch (NumberFormatException e) {
            LogPayChange.error(LOG_TAG, "setMillionYieldData NumberFormatException", false);
        }
    }

    /**
     * 平滑曲线格式化
     *
     * @param financeChartData 格式化后的数据
     * @param curveChartView   图表试图
     * @param percent          是否展示百分制
     * @param level            Y轴数值格式
     * @param yRange           Y轴显示范围
     */
    public static void setCurveChartData(List<FinanceChartData> financeChartData,
                                         FinanceCurveChartView curveChartView, boolean percent, String level,
                                         float... yRange) {
        if (financeChartData == null) {
            return;
        }
        float max = 0f;
        // yRange is optional: its first value seeds max and its second seeds min, and both are 0
        // when absent.
        if (yRange != null && yRange.length > 0) {
            max = yRange[0];
        }
        FinanceChartData maxMillionYieldData = Collections.max(financeChartData);
        // The top point rounds half-up to one decimal and raises max only when larger.
        float maxTemp = new BigDecimal(maxMillionYieldData.getValue()).setScale(1,
                BigDecimal.ROUND_HALF_UP)
                .floatValue();
        if (PaychangeNumberUtil.isFirstGreater(maxTemp, max)) {
            max = maxTemp;
        }
        String endMsg = "";
        // Percent charts keep max unrounded and end each label with a percent sign.
        if (percent) {
            endMsg = "%";
        } else {
            if (TextUtils.equals(level, "0")) {
                // Level "0" pushes max to the next multiple of 100: 234 gives 300, and 300 itself
                // gives 400.
                max = max - max % 100 + 100;
            } else {
                // Any other level pushes max up to the next tenth: 2.34 gives 2.4, since 234 minus
                // 4 plus 10 is 240, then divided by 100.
                max = max * 100 - (max * 100) % 10 + 10;
                max = max / 100;
            }
        }

        float min = 0f;
        if (yRange != null && yRange.length > 1) {
            min = yRange[1];
        }
        float minTemp = Collections.min(financeChartData).getValue();
        // min falls to the low point rounded to one decimal when some point is below it, and is
        // floored at 0.
        if (PaychangeNumberUtil.isFirstGreater(min, minTemp)) {
            min = new BigDecimal(minTemp).setScale(1,
                    BigDecimal.ROUND_HALF_UP).floatValue();
            if (min < 0) {
                min = 0;
            }
        }
        // There are always five labels. With max 300, min 0 and level "0", the step is 75 and the
        // labels read 0, 75, 150, 225, 300.
        int size = 5;
        DecimalFormat decimalFormat = new DecimalFormat(level);
        // level is a DecimalFormat pattern used for both the step and the labels. The decimal
        // separator is forced to '.', so the step parses whatever the default locale.
        DecimalFormatSymbols levelSym = new DecimalFormatSymbols();
        levelSym.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(levelSym);
        String devStr = decimalFormat.format(PaychangeNumberUtil.subtractAmounts(max, min) / (size - 1));
        // A step that does not parse becomes 0, which makes every middle label equal to min.
        float dev = StringUtil.parseFloat(devStr, 0f);
        List<String> yAxis = new ArrayList<String>(size);
        yAxis.add(0, decimalFormat.format(min) + endMsg);
        float temp = min;
        for (int i = 1; i < size - 1; i++) {
            temp += dev;
            yAxis.add(i, decimalFormat.format(temp) + endMsg);
        }
        yAxis.add(size - 1, decimalFormat.format(max) + endMsg);
        curveChartView.setFinanceData(financeChartData, yAxis, max, min, dev);
    }

    /**
     * String时间转Date
     *
     * @param strDate String
     * @param format  String
     * @return Date
     */
    public static Date stringToDate(String strDate, String format) {
        // Starts as the current moment, which is what comes back when parsing fails. Parsing is
        // lenient and uses the default locale and time zone.
        Date date = new Date();
        DateFormat formatDate = new SimpleDateFormat(format);
        // Null or empty input is parsed as an empty string, which fails and so returns the current
        // moment.
        if (TextUtils.isEmpty(strDate)) {
            strDate = "";
        }
        try {
            date = formatDate.parse(strDate);
        } catch (ParseException e) {
            LogPayChange.error(LOG_TAG, "stringToDate ParseException", false);
        }
        return date;
    }

    /**
     * Whether the date string is empty or does not parse with the given pattern.
     *
     * @param dateString String
     * @param format     String
     * @return boolean
     */
    public static boolean isInvalidDate(String dateString, String format) {
        if (TextUtils.isEmpty(dateString)) {
            return true;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        // With lenient parsing off, out-of-range fields such as month 13 fail. Trailing text after
        // a valid prefix still passes, because parse(String) stops where the pattern ends.
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(dateString);
            return false;
        } catch (ParseException e) {
            LogPayChange.error(LOG_TAG, "isInvalidDate ParseException", false);
            return true;
        }
    }
}
