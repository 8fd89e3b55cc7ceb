/*
 * Result codes that overlap: 0, 1 and -1 each carry several names.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface GeneralCodes {
    int okCode = 0;
    int successCode = 0;
    int pendingCode = 1;
    int noneCode = 0;
    int failedCode = -1;
    int doneCode = 1;
    int idleCode = 0;
    int cancelCode = -1;
}
