package com.huawei.pay;

/**
 * The pay screens' layout resources under the names their code uses.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int bank_recharge = R.layout.bank_recharge;

    public static final int common_fragment_layout = R.layout.common_fragment_layout;

    public static final int huaweipay_base_main_layout = R.layout.huaweipay_base_main_layout;

    public static final int huaweipay_item_hwpay_mycard = R.layout.huaweipay_item_hwpay_mycard;

    public static final int huaweipay_item_oobe_add_card = R.layout.huaweipay_item_oobe_add_card;

    public static final int hwpay_mobile_inputinfo = R.layout.hwpay_mobile_inputinfo;

    public static final int hwpay_mobilecard_item = R.layout.hwpay_mobilecard_item;

    public static final int hwpay_pay_pwd_dialog_layout = R.layout.hwpay_pay_pwd_dialog_layout;

    public static final int net_unavailable_ui = R.layout.net_unavailable_ui;

    public static final int pay_pass_init_complete_layout = R.layout.pay_pass_init_complete_layout;

    public static final int recharge_result_layout = R.layout.recharge_result_layout;

    public static final int recharge_select_channel_ui = R.layout.recharge_select_channel_ui;

    public static final int recharge_select_money_ui = R.layout.recharge_select_money_ui;

    public static final int setting_retrieve_pass_by_card_layout = R.layout.setting_retrieve_pass_by_card_layout;
}
