package com.huawei.pay;

/**
 * The pay screens' colour resources under the names their code uses.
 */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int hwpay_head_background = R.color.hwpay_head_background;

    public static final int hwpay_select_money = R.color.hwpay_select_money;

    public static final int hwpay_select_money_color = R.color.hwpay_select_money_color;
}
