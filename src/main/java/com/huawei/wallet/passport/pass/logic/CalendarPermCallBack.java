/*
 * Two-way outcome callback for a calendar permission request.
 */
package com.huawei.wallet.passport.pass.logic;

public interface CalendarPermCallBack {

    /**
     * success
     */
    void success();

    /**
     * fail
     */
    void fail();
}
