/*
 * Named integer card status codes, each constant named after its own value; the class holds no
 * logic.
 */
package com.huawei.wallet.customview.cardpackage.constant;

public class ConstantCardStatus {
    public static final int STATUS_1 = 1;

    public static final int STATUS_2 = 2;

    public static final int STATUS_93 = 93;

    public static final int STATUS_95 = 95;

    public static final int STATUS_96 = 96;
}
