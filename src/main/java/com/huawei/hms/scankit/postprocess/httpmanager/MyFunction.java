/*
 * Five constants; ordinal follows declaration order, from SCAN at 0 to ARSCAN at 4.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

public enum MyFunction {
    SCAN,
    GARBAGE,
    ARFIND,
    NORMAL,
    ARSCAN
}
