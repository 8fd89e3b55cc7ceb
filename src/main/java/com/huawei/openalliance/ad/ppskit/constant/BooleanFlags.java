/*
 * Encodes a boolean as an int: 0 for off, 1 for on.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface BooleanFlags {

    int FLAG_OFF = 0;

    int FLAG_ON = 1;
}
