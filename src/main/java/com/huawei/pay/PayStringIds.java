package com.huawei.pay;

/**
 * The pay screens' string resources under the names their code uses.
 */
public final class PayStringIds {
    private PayStringIds() {
    }

    public static final int account_info_init_complete_title = R.string.account_info_init_complete_title;

    public static final int bank_card = R.string.bank_card;

    public static final int cancel = R.string.cancel;

    public static final int confirm = R.string.confirm;

    public static final int deal_fail = R.string.deal_fail;

    public static final int deal_success = R.string.deal_success;

    public static final int developer_paytype_fail = R.string.developer_paytype_fail;

    public static final int download_new_version_fail = R.string.download_new_version_fail;

    public static final int download_progress = R.string.download_progress;

    public static final int fifty_yuan = R.string.fifty_yuan;

    public static final int five_hundred_yuan = R.string.five_hundred_yuan;

    public static final int huaweipay_add_debit_card_detail_2 = R.string.huaweipay_add_debit_card_detail_2;

    public static final int huaweipay_alipay_title = R.string.huaweipay_alipay_title;

    public static final int huaweipay_balance_deposit = R.string.huaweipay_balance_deposit;

    public static final int huaweipay_balance_recharge = R.string.huaweipay_balance_recharge;

    public static final int huaweipay_bill_orderid = R.string.huaweipay_bill_orderid;

    public static final int huaweipay_bill_ordertime = R.string.huaweipay_bill_ordertime;

    public static final int huaweipay_bindcardpay_hwid = R.string.huaweipay_bindcardpay_hwid;

    public static final int huaweipay_check_ok = R.string.huaweipay_check_ok;

    public static final int huaweipay_check_return = R.string.huaweipay_check_return;

    public static final int huaweipay_deposit_amount = R.string.huaweipay_deposit_amount;

    public static final int huaweipay_deposit_fail_remind = R.string.huaweipay_deposit_fail_remind;

    public static final int huaweipay_deposit_success_remind = R.string.huaweipay_deposit_success_remind;

    public static final int huaweipay_init_safe = R.string.huaweipay_init_safe;

    public static final int huaweipay_network_error = R.string.huaweipay_network_error;

    public static final int huaweipay_note = R.string.huaweipay_note;

    public static final int huaweipay_options = R.string.huaweipay_options;

    public static final int huaweipay_pay_result_amount_txt = R.string.huaweipay_pay_result_amount_txt;

    public static final int huaweipay_product_name_static = R.string.huaweipay_product_name_static;

    public static final int huaweipay_recharge_alipay = R.string.huaweipay_recharge_alipay;

    public static final int huaweipay_recharge_amount = R.string.huaweipay_recharge_amount;

    public static final int huaweipay_recharge_bank_card = R.string.huaweipay_recharge_bank_card;

    public static final int huaweipay_recharge_channel_list = R.string.huaweipay_recharge_channel_list;

    public static final int huaweipay_recharge_fail_remind = R.string.huaweipay_recharge_fail_remind;

    public static final int huaweipay_recharge_mobiled = R.string.huaweipay_recharge_mobiled;

    public static final int huaweipay_recharge_success_remind = R.string.huaweipay_recharge_success_remind;

    public static final int huaweipay_report = R.string.huaweipay_report;

    public static final int huaweipay_trade_detail = R.string.huaweipay_trade_detail;

    public static final int huaweipay_unit = R.string.huaweipay_unit;

    public static final int huaweipay_unit_hcoin = R.string.huaweipay_unit_hcoin;

    public static final int hwpay_auth_card_tips = R.string.hwpay_auth_card_tips;

    public static final int hwpay_check_to_cancel_pay = R.string.hwpay_check_to_cancel_pay;

    public static final int hwpay_company = R.string.hwpay_company;

    public static final int hwpay_contact_to_get_pay_pass_back = R.string.hwpay_contact_to_get_pay_pass_back;

    public static final int hwpay_credit_card_paytype = R.string.hwpay_credit_card_paytype;

    public static final int hwpay_debit_card_paytype = R.string.hwpay_debit_card_paytype;

    public static final int hwpay_error_pay_pass = R.string.hwpay_error_pay_pass;

    public static final int hwpay_error_pay_pass_locked = R.string.hwpay_error_pay_pass_locked;

    public static final int hwpay_forget_password = R.string.hwpay_forget_password;

    public static final int hwpay_forgot_pay_pass_title = R.string.hwpay_forgot_pay_pass_title;

    public static final int hwpay_hcoin_recharge = R.string.hwpay_hcoin_recharge;

    public static final int hwpay_input_again = R.string.hwpay_input_again;

    public static final int hwpay_mbe_card_all_amount = R.string.hwpay_mbe_card_all_amount;

    public static final int hwpay_mbe_no_amount = R.string.hwpay_mbe_no_amount;

    public static final int hwpay_mbe_no_number = R.string.hwpay_mbe_no_number;

    public static final int hwpay_mbe_no_secret = R.string.hwpay_mbe_no_secret;

    public static final int hwpay_mbe_no_type = R.string.hwpay_mbe_no_type;

    public static final int hwpay_mobilecard_addcard = R.string.hwpay_mobilecard_addcard;

    public static final int hwpay_mobilecard_maxnum = R.string.hwpay_mobilecard_maxnum;

    public static final int hwpay_mobilecard_pay = R.string.hwpay_mobilecard_pay;

    public static final int hwpay_mobilecard_rhg_notice = R.string.hwpay_mobilecard_rhg_notice;

    public static final int hwpay_net_query_failed = R.string.hwpay_net_query_failed;

    public static final int hwpay_net_server_unavailable = R.string.hwpay_net_server_unavailable;

    public static final int hwpay_net_unavailable_desc = R.string.hwpay_net_unavailable_desc;

    public static final int hwpay_pay_overtime_and_retry_tip = R.string.hwpay_pay_overtime_and_retry_tip;

    public static final int hwpay_pay_result_errmsg = R.string.hwpay_pay_result_errmsg;

    public static final int hwpay_pay_retry_tips = R.string.hwpay_pay_retry_tips;

    public static final int hwpay_query_error = R.string.hwpay_query_error;

    public static final int hwpay_querying_pay_result = R.string.hwpay_querying_pay_result;

    public static final int hwpay_recharge_result_title = R.string.hwpay_recharge_result_title;

    public static final int hwpay_verify_password = R.string.hwpay_verify_password;

    public static final int hwpay_verify_success_no_auth_toast = R.string.hwpay_verify_success_no_auth_toast;

    public static final int hwpay_verify_success_toast = R.string.hwpay_verify_success_toast;

    public static final int know_the_policy = R.string.know_the_policy;

    public static final int loading = R.string.loading;

    public static final int my_bank_card = R.string.my_bank_card;

    public static final int no_network = R.string.no_network;

    public static final int one_hundred_yuan = R.string.one_hundred_yuan;

    public static final int recharge_amount = R.string.recharge_amount;

    public static final int recharge_company = R.string.recharge_company;

    public static final int recharge_limit_hint = R.string.recharge_limit_hint;

    public static final int recharge_title = R.string.recharge_title;

    public static final int retry = R.string.retry;

    public static final int returnCode30002des = R.string.returnCode30002des;

    public static final int returnCode30099des = R.string.returnCode30099des;

    public static final int returnCode900213des = R.string.returnCode900213des;

    public static final int self_product_desc = R.string.self_product_desc;

    public static final int self_product_name = R.string.self_product_name;

    public static final int self_username = R.string.self_username;

    public static final int ten_yuan = R.string.ten_yuan;

    public static final int thirty_yuan = R.string.thirty_yuan;

    public static final int three_hundread_yuan = R.string.three_hundread_yuan;

    public static final int twenty_yuan = R.string.twenty_yuan;

    public static final int two_hundred_yuan = R.string.two_hundred_yuan;

    public static final int update_check_message = R.string.update_check_message;
}
