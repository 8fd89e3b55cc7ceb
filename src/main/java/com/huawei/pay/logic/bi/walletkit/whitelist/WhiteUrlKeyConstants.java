/*
 * Whitelist keys: one host name and two pass-add identifiers.
 */
package com.huawei.pay.logic.bi.walletkit.whitelist;

public class WhiteUrlKeyConstants {
    public static final String KEY_WHITE_PASS_KAIYUAN = "free.kaiyuanhotels.com";
    public static final String KEY_WHITE_PASS_WALMART = "pass_add_walmart";
    public static final String KEY_WHITE_PASS_YDSH = "pass_add_ydsh";
}
