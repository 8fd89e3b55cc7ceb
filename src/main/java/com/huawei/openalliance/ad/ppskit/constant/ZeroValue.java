/*
 * A single default int, 0.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ZeroValue {
    int defaultValue = 0;
}
