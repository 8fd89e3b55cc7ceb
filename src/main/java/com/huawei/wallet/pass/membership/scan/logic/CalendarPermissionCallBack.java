/*
 * Lets CalendarUtil report whether calendar permission is held or was granted.
 */
package com.huawei.wallet.pass.membership.scan.logic;

public interface CalendarPermissionCallBack {
    void fail();

    void success();
}
