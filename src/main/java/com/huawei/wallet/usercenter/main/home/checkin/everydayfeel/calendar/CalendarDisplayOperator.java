/*
 * Builds the flat cell list for a seven-column month grid. The caller passes a year and a 1-based
 * month. The list holds seven weekday header cells first, then blank cells that shift day 1 into
 * its weekday column, then one cell per day, then blank cells that fill out the last week.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar;

import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class CalendarDisplayOperator {
    /**
     * i is the year and i2 the 1-based month; the month goes to Calendar as i2 - 1 but is stored
     * on each item unchanged.
     */
    public List<CalendarItem> getCalendarData(int i, int i2) {
        List<CalendarItem> calendarData = new ArrayList();
        addWeekTitles(calendarData);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        Calendar instance = Calendar.getInstance();
        try {
            // Formatting and reparsing today's date drops the time of day, so the cell dates fall
            // at midnight; if parsing fails, only the seven header cells are returned.
            instance.setTime(Objects.requireNonNull(simpleDateFormat.parse(simpleDateFormat.format(date))));
        } catch (Exception unused) {
            return calendarData;
        }
        instance.set(Calendar.MONTH, i2 - 1);
        instance.set(Calendar.YEAR, i);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(instance.getTime());
        // Finds the month's last day by moving to the first of the next month and stepping back
        // one day, e.g. February 2024 gives March 1, then February 29.
        instance2.add(Calendar.MONTH, 1);
        instance2.set(Calendar.DAY_OF_MONTH, 1);
        instance2.add(Calendar.DAY_OF_MONTH, -1);
        Date time = instance2.getTime();
        // Rewinds to day 1 of the same month, so the loop walks from the first day to the end date
        // saved in time.
        instance2.set(Calendar.DAY_OF_MONTH, 1);
        while (instance2.getTimeInMillis() <= time.getTime()) {
            // startDay is refreshed every pass, so on the last day it holds that day's weekday,
            // which sizes the trailing padding.
            int startDay = instance2.get(Calendar.DAY_OF_WEEK);
            if (instance2.get(Calendar.DAY_OF_MONTH) == 1) {
                // Leading blanks are DAY_OF_WEEK - 1; a month starting on Sunday (1) gets none,
                // and one starting on Wednesday (4) gets three.
                addPadding(calendarData, startDay, true);
            }
            CalendarItem calendarItem = new CalendarItem();
            calendarItem.setDate(instance2.getTime());
            calendarItem.setMonth(i2);
            calendarItem.setYear(i);
            calendarItem.setDayOfMonth(instance2.get(Calendar.DAY_OF_MONTH));
            calendarData.add(calendarItem);
            if (instance2.getTimeInMillis() == time.getTime()) {
                // Trailing blanks are 7 - weekday of the last day; a month ending on Saturday (7)
                // gets none.
                addPadding(calendarData, startDay, false);
            }
            instance2.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendarData;
    }

    /**
     * z picks leading padding (true) or trailing padding (false); padding cells are empty items
     * whose day of month and month stay unset.
     */
    private void addPadding(List<CalendarItem> list, int i, boolean z) {
        int i2 = 0;
        if (z) {
            while (i2 < i - 1) {
                list.add(new CalendarItem());
                i2++;
            }
            return;
        }
        while (i2 < 7 - i) {
            list.add(new CalendarItem());
            i2++;
        }
    }

    private void addWeekTitles(List<CalendarItem> list) {
        if (list == null) {
            return;
        }
        // The header order starts with the column that Calendar reports as DAY_OF_WEEK 1, matching
        // the padding arithmetic above.
        for (String str : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            CalendarItem calendarItem = new CalendarItem();
            calendarItem.setWeekTitle(str);
            list.add(calendarItem);
        }
    }
}
