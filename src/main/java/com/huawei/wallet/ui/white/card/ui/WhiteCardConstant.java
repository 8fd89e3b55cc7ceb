/*
 * Groups shared constants: two type values, two state values, three error codes from 2001 to 2003,
 * a key string and a source tag string.
 */
package com.huawei.wallet.ui.white.card.ui;

public class WhiteCardConstant {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final String SP_SERVER_KEY = "sp_server";
    public static final int ERROR_CODE_A = 2001;
    public static final int ERROR_CODE_B = 2002;
    public static final int ERROR_CODE_C = 2003;
    public static final String SDK_SOURCE = "sdk";
}
