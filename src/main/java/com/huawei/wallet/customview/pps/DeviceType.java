/*
 * Holds four shared int constants whose names repeat their values: 4, 5, 7 and 8.
 */
package com.huawei.wallet.customview.pps;

public interface DeviceType {
    public static final int TYPE_5 = 5;

    public static final int TYPE_7 = 7;

    public static final int TYPE_8 = 8;

    public static final int TYPE_4 = 4;
}
