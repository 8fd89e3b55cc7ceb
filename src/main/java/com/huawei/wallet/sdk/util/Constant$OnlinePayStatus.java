/*
 * Integer codes for online pay state: 0 is OK, 2 and 3 are the not-supported and not-satisfied
 * results, and -9999 is the default value.
 */
package com.huawei.wallet.sdk.util;

public interface Constant$OnlinePayStatus {
    public static final int ONLINE_PAY_STATUS_DEFAULT = -9999;
    public static final int ONLINE_PAY_STATUS_NOT_SATISFIED = 3;
    public static final int ONLINE_PAY_STATUS_NOT_SUPPORT = 2;
    public static final int ONLINE_PAY_STATUS_OK = 0;
}
