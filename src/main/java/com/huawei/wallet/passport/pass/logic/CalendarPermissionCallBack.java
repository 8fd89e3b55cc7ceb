/*
 * Callback for a calendar permission request that reports success only.
 */
package com.huawei.wallet.passport.pass.logic;

public interface CalendarPermissionCallBack {

    /**
     * success
     */
    void success();
}
