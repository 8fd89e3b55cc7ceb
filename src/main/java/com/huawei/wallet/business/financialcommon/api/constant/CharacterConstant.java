/*
 * Short punctuation and spacing strings, kept as compile-time constants so each use is inlined
 * into the class that reads it.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

public class CharacterConstant {
    public static final String ELLIPSIS = "...";
    public static final String VERTICAL_BAR = "|";
    public static final String DOUBLE_ASTERISK = "**";
    public static final String TRIPLE_ASTERISK = "***";
    public static final String SPACE = " ";
    public static final String EMPTY = "";
    public static final String COMMA = ",";
}
