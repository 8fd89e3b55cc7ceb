/*
 * Type codes: 0 for none, then 1 and 2.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface TypeCodes {
    int typeNone = 0;
    int typeOneG = 1;
    int typeTwoG = 2;
}
