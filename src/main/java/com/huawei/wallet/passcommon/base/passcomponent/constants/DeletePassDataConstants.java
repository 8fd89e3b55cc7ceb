/*
 * Delete status values stored under the key "deleteStatus"; success is an int while the partial
 * and failed statuses are strings.
 */
package com.huawei.wallet.passcommon.base.passcomponent.constants;

public class DeletePassDataConstants {
    public static final String deleteStatusFailed = "3";
    public static final String deleteStatusKey = "deleteStatus";
    public static final int deleteSuccessStatus = 1;
    public static final String deleteStatusPartial = "2";
}
