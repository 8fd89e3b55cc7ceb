package com.huawei.pay;

/**
 * The pay screens' view id resources under the names their code uses.
 */
public final class PayIdRes {
    private PayIdRes() {
    }

    public static final int account = R.id.account;

    public static final int all_screen_input_layout = R.id.all_screen_input_layout;

    public static final int b_amount = R.id.b_amount;

    public static final int b_failed_reason = R.id.b_failed_reason;

    public static final int b_mername = R.id.b_mername;

    public static final int b_money_static = R.id.b_money_static;

    public static final int b_order_time = R.id.b_order_time;

    public static final int b_orderid = R.id.b_orderid;

    public static final int b_product_name = R.id.b_product_name;

    public static final int b_unit = R.id.b_unit;

    public static final int bank_btn = R.id.bank_btn;

    public static final int base_main_body_linearlayout = R.id.base_main_body_linearlayout;

    public static final int base_main_head_linearlayout = R.id.base_main_head_linearlayout;

    public static final int bind_card_listview = R.id.bind_card_listview;

    public static final int button_add_card = R.id.button_add_card;

    public static final int button_next = R.id.button_next;

    public static final int button_up = R.id.button_up;

    public static final int confirm_btn = R.id.confirm_btn;

    public static final int detail_add_card_2 = R.id.detail_add_card_2;

    public static final int dialog_layout = R.id.dialog_layout;

    public static final int door_contents_fl = R.id.door_contents_fl;

    public static final int eighty_yuan = R.id.eighty_yuan;

    public static final int fifty_yuan = R.id.fifty_yuan;

    public static final int five_hundred_yuan = R.id.five_hundred_yuan;

    public static final int forget_pwd_tx = R.id.forget_pwd_tx;

    public static final int hb_mbe_amount_note = R.id.hb_mbe_amount_note;

    public static final int hb_mbe_btm_btn_linear = R.id.hb_mbe_btm_btn_linear;

    public static final int hb_mbe_btm_linear = R.id.hb_mbe_btm_linear;

    public static final int hb_mbe_check_box = R.id.hb_mbe_check_box;

    public static final int hb_mbe_check_linear = R.id.hb_mbe_check_linear;

    public static final int hb_mbe_input_linear = R.id.hb_mbe_input_linear;

    public static final int hb_mbe_item_top_line = R.id.hb_mbe_item_top_line;

    public static final int hb_mbe_type_linear = R.id.hb_mbe_type_linear;

    public static final int hb_mobile_product_info = R.id.hb_mobile_product_info;

    public static final int huaweipay_base_main_smallhwid = R.id.huaweipay_base_main_smallhwid;

    public static final int huaweipay_base_main_smalltitle = R.id.huaweipay_base_main_smalltitle;

    public static final int hwpay_keyboard = R.id.hwpay_keyboard;

    public static final int hwpay_mobile_card_body = R.id.hwpay_mobile_card_body;

    public static final int hwpay_mobile_cardnum_edit = R.id.hwpay_mobile_cardnum_edit;

    public static final int hwpay_mobile_cardsecret_edit = R.id.hwpay_mobile_cardsecret_edit;

    public static final int hwpay_mobile_delete = R.id.hwpay_mobile_delete;

    public static final int hwpay_mobile_last = R.id.hwpay_mobile_last;

    public static final int hwpay_mobile_money_table = R.id.hwpay_mobile_money_table;

    public static final int hwpay_mobile_next = R.id.hwpay_mobile_next;

    public static final int hwpay_mobile_row3 = R.id.hwpay_mobile_row3;

    public static final int hwpay_mycard_cardlist = R.id.hwpay_mycard_cardlist;

    public static final int hwpay_net_error_reason = R.id.hwpay_net_error_reason;

    public static final int hwpay_net_refresh = R.id.hwpay_net_refresh;

    public static final int hwpay_net_un = R.id.hwpay_net_un;

    public static final int hwpay_recharge_result_icon = R.id.hwpay_recharge_result_icon;

    public static final int hwpay_recharge_result_info = R.id.hwpay_recharge_result_info;

    public static final int hwpay_recharge_result_status = R.id.hwpay_recharge_result_status;

    public static final int hwpay_recharge_sep = R.id.hwpay_recharge_sep;

    public static final int hwpay_recharge_text = R.id.hwpay_recharge_text;

    public static final int hwpay_select_channel = R.id.hwpay_select_channel;

    public static final int hwpay_szx = R.id.hwpay_szx;

    public static final int hwpay_telecom = R.id.hwpay_telecom;

    public static final int hwpay_top_title = R.id.hwpay_top_title;

    public static final int hwpay_unicom = R.id.hwpay_unicom;

    public static final int input_edit_layout = R.id.input_edit_layout;

    public static final int key_board_framelayout = R.id.key_board_framelayout;

    public static final int mobile_addcards = R.id.mobile_addcards;

    public static final int mobile_amount = R.id.mobile_amount;

    public static final int mobile_mername = R.id.mobile_mername;

    public static final int mobile_product_name = R.id.mobile_product_name;

    public static final int mobile_tips = R.id.mobile_tips;

    public static final int net_unavailable_ui = R.id.net_unavailable_ui;

    public static final int nopass_pay_tips = R.id.nopass_pay_tips;

    public static final int one_hundred_yuan = R.id.one_hundred_yuan;

    public static final int open_pay_by_no_pass_checkbox = R.id.open_pay_by_no_pass_checkbox;

    public static final int open_pay_by_no_pass_layout = R.id.open_pay_by_no_pass_layout;

    public static final int open_pay_by_no_pass_text = R.id.open_pay_by_no_pass_text;

    public static final int open_pay_by_no_pass_tip = R.id.open_pay_by_no_pass_tip;

    public static final int pass_the_progress = R.id.pass_the_progress;

    public static final int password_layout = R.id.password_layout;

    public static final int password_n1 = R.id.password_n1;

    public static final int password_n2 = R.id.password_n2;

    public static final int password_n3 = R.id.password_n3;

    public static final int password_n4 = R.id.password_n4;

    public static final int password_n5 = R.id.password_n5;

    public static final int password_n6 = R.id.password_n6;

    public static final int recharge_company = R.id.recharge_company;

    public static final int recharge_money_input = R.id.recharge_money_input;

    public static final int recharge_result_line1 = R.id.recharge_result_line1;

    public static final int recharge_result_line3 = R.id.recharge_result_line3;

    public static final int recharge_result_ok = R.id.recharge_result_ok;

    public static final int recharge_result_setting_layout = R.id.recharge_result_setting_layout;

    public static final int recharge_select_top = R.id.recharge_select_top;

    public static final int rmb_no_1 = R.id.rmb_no_1;

    public static final int rmb_no_2 = R.id.rmb_no_2;

    public static final int rmb_no_3 = R.id.rmb_no_3;

    public static final int rmb_no_4 = R.id.rmb_no_4;

    public static final int rmb_no_5 = R.id.rmb_no_5;

    public static final int rmb_no_6 = R.id.rmb_no_6;

    public static final int rmb_no_7 = R.id.rmb_no_7;

    public static final int rmb_no_8 = R.id.rmb_no_8;

    public static final int select_money_last = R.id.select_money_last;

    public static final int select_money_next = R.id.select_money_next;

    public static final int three_hundred_yuan = R.id.three_hundred_yuan;

    public static final int two_hundred_yuan = R.id.two_hundred_yuan;

    public static final int viewstub_hwpay_title_view = R.id.viewstub_hwpay_title_view;
}
