/*
 * Holds shared integer codes in two families, TYPE_ and STYLE_ values, each named after its
 * number. A comparison sees only the number, so constants with equal values, such as STYLE_FOUR
 * and STYLE_FOUR_ALT, match the same input.
 */
package com.huawei.wallet.customview.infoflow.constant;

public class InfoFlowConstant {
    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_TWENTY_ONE = 21;

    public static final int TYPE_SIXTEEN = 16;

    public static final int TYPE_NINE = 9;

    public static final int STYLE_THREE = 3;

    public static final int STYLE_TWO = 2;

    public static final int STYLE_FOUR = 4;

    public static final int STYLE_FIVE = 5;

    public static final int STYLE_TWO_ALT = 2;

    public static final int STYLE_FOUR_ALT = 4;
}
