/*
 * A single sentinel int, -100, named invalidValue.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface InvalidValue {
    int invalidValue = -100;
}
