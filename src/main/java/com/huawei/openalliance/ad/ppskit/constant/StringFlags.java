/*
 * The strings "1" and "2", not ints.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface StringFlags {
    String stringOne = "1";
    String stringTwo = "2";
}
