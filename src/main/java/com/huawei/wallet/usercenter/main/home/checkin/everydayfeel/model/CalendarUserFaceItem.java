package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model;

/**
 * Holds a user's face state for one day, keyed by year, month and day of month, with the pass type
 * and number it belongs to. No setter checks its value.
 */
public class CalendarUserFaceItem {

    private int dayOfMonth;

    // -1 until a face state is set
    private int faceState = -1;

    private int month;

    private int year;

    private String passType;

    private String passNumber;

    /**
     * get face state
     *
     * @return int
     */
    public int getFaceState() {
        return faceState;
    }

    /**
     * set face state
     *
     * @param faceState face state
     */
    public void setFaceState(int faceState) {
        // Any int is accepted. Passing -1 makes the item read as unset again.
        this.faceState = faceState;
    }

    /**
     *
     * @return year
     */
    public int getYear() {
        return year;
    }

    /**
     *
     * @param year year
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     *
     * @return month
     */
    public int getMonth() {
        return month;
    }

    /**
     *
     * @param month month
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public int getDayOfMonth() {
        return this.dayOfMonth;
    }

    public void setDayOfMonth(int dayofMonth) {
        this.dayOfMonth = dayofMonth;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }
}
