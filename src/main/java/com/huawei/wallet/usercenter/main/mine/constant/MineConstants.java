/*
 * Shared integer markers: zero as the default, minus one as invalid.
 */
package com.huawei.wallet.usercenter.main.mine.constant;

public class MineConstants {
    public static final int DEFAULT_VALUE = 0;
    public static final int INVALID_VALUE = -1;
}
