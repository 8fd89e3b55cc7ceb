/*
 * Declares three navigation callbacks, each taking a request code.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel;

public interface IJumpCalendarListener {
    void jumpEverydayDetails(int requestCode);

    void jumpEverydayEdit(int requestCode);

    void jumpCalendar(int requestCode);
}
