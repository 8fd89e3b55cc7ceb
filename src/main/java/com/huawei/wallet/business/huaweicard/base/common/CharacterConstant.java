/*
 * String constants for a blank, a comma and an empty string.
 */
package com.huawei.wallet.business.huaweicard.base.common;

public class CharacterConstant {
    public static final String BLANK = " ";

    public static final String COMMA = ",";

    public static final String EMPTY = "";
}
