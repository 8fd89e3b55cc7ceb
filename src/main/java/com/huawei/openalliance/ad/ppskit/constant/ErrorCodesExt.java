/*
 * Integer error codes: -1 for unknown, and 10000 through 10004 as consecutive codes.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ErrorCodesExt {
    int ERROR_UNKNOWN = -1;
    int ERROR_CODE_10000 = 10000;
    int ERROR_CODE_10001 = 10001;
    int ERROR_CODE_10002 = 10002;
    int ERROR_CODE_10003 = 10003;
    int ERROR_CODE_10004 = 10004;
}
