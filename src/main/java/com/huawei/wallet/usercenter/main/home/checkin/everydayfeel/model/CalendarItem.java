/*
 * Plain holder for one calendar cell. It stores a week title string, the day of the month, the
 * matching Date, and the month and year numbers, each read and written through its own getter and
 * setter with no checks or derived values.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model;

import java.util.Date;

public class CalendarItem {
    private String weekTitle;

    private int dayOfMonth;

    private Date date;

    private int month;

    private int year;

    public String getWeekTitle() {
        return weekTitle;
    }

    public void setWeekTitle(String weekTitle) {
        this.weekTitle = weekTitle;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayofMonth) {
        this.dayOfMonth = dayofMonth;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
