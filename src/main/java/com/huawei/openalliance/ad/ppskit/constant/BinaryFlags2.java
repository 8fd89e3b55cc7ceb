/*
 * The same 0 off, 1 on pair as BinaryFlags, under other names.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface BinaryFlags2 {
    int flagOff = 0;
    int flagOn = 1;
}
