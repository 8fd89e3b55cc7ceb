/*
 * Holds shared constants for the mine page. Each name spells out its value; for example NUM_TWO is
 * 2 and STR_21 is the string "21". One further constant holds a settings intent action string.
 */
package com.huawei.wallet.usercenter.main.mine;

/**
 * 我的页面常量
 */
public class WalletMineFragmentConst {
    public static final int INDEX_ONE = 1;

    public static final int INDEX_TWO = 2;

    public static final int INDEX_THREE = 3;

    public static final int NUM_39032 = 39032;

    public static final int NUM_TWO = 2;

    public static final int NUM_THREE = 3;

    public static final int COUNT_THREE = 3;

    public static final int NUM_FOURTEEN = 14;

    public static final String STR_21 = "21";

    public static final int NUM_23 = 23;

    public static final int NUM_24 = 24;

    public static final int NUM_26 = 26;

    public static final int NUM_27 = 27;

    public static final String ACTION_MAIN_SETTINGS = "com.huawei.hwid.ACTION_MAIN_SETTINGS";
}
