package com.huawei.pay.util;

/**
 * The pay screens' size and text helpers under the name some screens import.
 */
public class DensityUtils extends com.huawei.pay.utils.DensityUtils {
    protected DensityUtils() {
    }
}
