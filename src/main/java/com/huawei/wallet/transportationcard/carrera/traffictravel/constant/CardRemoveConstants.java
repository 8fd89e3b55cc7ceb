/*
 * Holds the integer type values 0, 1, 2, 4 and 5 and the key string "type"; fields of an interface
 * are implicitly public static final, so the explicit modifiers add nothing.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.constant;

public interface CardRemoveConstants {
    public static final int fiveType = 5;
    public static final int fourType = 4;
    public static final int oneType = 1;
    public static final int twoType = 2;
    public static final String typeKey = "type";
    public static final int zeroType = 0;
}
