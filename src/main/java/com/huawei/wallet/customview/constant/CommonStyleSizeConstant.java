/*
 * Two shared control sizes, small and large, as plain int constants.
 */
package com.huawei.wallet.customview.constant;

/**
 * 控件公共大小
 *
 */
public class CommonStyleSizeConstant {
    public static final int dimenSmall = 16;
    public static final int dimenLarge = 24;
}
