/*
 * Callback with two outcomes, success or onFailure, for calendar permission.
 */
package com.huawei.wallet.passcommon.business.calendar;

public interface CalendarPermissionCallBack {
    void onFailure();

    void success();
}
