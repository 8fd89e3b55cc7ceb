/*
 * Holds a list key, a name prefix, a default capacity and three integer type codes for the DMP
 * recommendation code.
 */
package com.huawei.wallet.usercenter.main.home.recommend;

public class DMPConstants {
    public static final String LIST_KEY = "dmpList";

    public static final int DEFAULT_CAPACITY = 16;

    public static final int TYPE_A = 0;

    public static final int TYPE_B = 1;

    public static final int TYPE_C = 2;

    public static final String PREFIX = "dmp_";
}
