/*
 * Two response type codes, "1" and "2", held as strings.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ResponseTypes {
    String typeOne = "1";
    String typeTwo = "2";
}
