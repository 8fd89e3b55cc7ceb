/*
 * Holds the display data for a check-in service card on top of the base card bean: headline,
 * subtitle, body text, icon URL, a date split into year, month and day, a face state and a time
 * string. It only stores and returns these values, with no validation or conversion.
 */
package com.huawei.wallet.usercenter.main.home.checkin.view;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class CheckInServiceBean extends BaseServiceCardBean {
    private String headLine;

    private String subTitle;

    private String bodyText;

    private String iconUrl;

    /**
     * Month, day and year all stay 0 until set, so an unset date reads as 0/0/0.
     */
    private int month = 0;

    private int dayOfMonth = 0;

    private int year = 0;

    /**
     * Stored as a plain int; this class gives no meaning to its values.
     */
    private int faceState;

    /**
     * Kept as an unparsed string, independent of the separate year, month and day fields.
     */
    private String time;

    public String getHeadLine() {
        return headLine;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getFaceState() {
        return faceState;
    }

    public void setFaceState(int faceState) {
        this.faceState = faceState;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

}
