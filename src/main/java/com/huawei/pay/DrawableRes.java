package com.huawei.pay;

/**
 * The pay screens' drawable resources under the names their code uses.
 */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int huaweipay_payresult_dealing = R.drawable.huaweipay_payresult_dealing;

    public static final int huaweipay_payresult_error = R.drawable.huaweipay_payresult_error;

    public static final int huaweipay_payresult_success = R.drawable.huaweipay_payresult_success;

    public static final int hwpay_default_focus_btn = R.drawable.hwpay_default_focus_btn;

    public static final int hwpay_select_money_normal = R.drawable.hwpay_select_money_normal;
}
