/*
 * Lets the calendar adapter ask its host to recompute and show the average mood.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar;

interface IEditMoodCallback {
    void updateAvgMood();
}
