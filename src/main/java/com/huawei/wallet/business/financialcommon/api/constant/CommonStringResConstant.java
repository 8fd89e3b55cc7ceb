/*
 * Groups lower-case, underscore-joined names under four nested final classes by feature area, each
 * value a fixed String constant. Any lookup by name receives the text of the value, not the Java
 * field name, and in several fields the two differ in spelling. Most values carry their group's
 * prefix, such as "huaweicard_" or "paychange_", but not all do. Renaming a value changes only
 * this text, and callers that compare against or look up the old text stop matching.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

public class CommonStringResConstant {

    /**
     * BIND_PETAL_ALREADY is BIND_PETAL's text followed by "_already", so a startsWith test on
     * BIND_PETAL matches both.
     */
    public static final class BankCard {
        public static final String BIND_PETAL_ALREADY = "bankcard_bind_petal_already";
        public static final String BIND_PETAL = "bankcard_bind_petal";
    }

    /**
     * Every value here starts with "huaweicard_". Some fields come in pairs where one value adds
     * "_new" to the other, for example BILL_MAIN_BILL_NEXT and BILL_MAIN_BILL_NEXT_NEW, and each
     * field of a pair is a separate name.
     */
    public static final class HuaweiCard {
        /**
         * Ends with "_v2"; no field in this group holds the same text without that suffix.
         */
        public static final String DETAIL_BILL_REPAY_DATE_V2 = "huaweicard_detail_bill_repay_date_v2";
        public static final String BILL_MAIN_BILL_NEXT_NEW = "huaweicard_bill_main_bill_next_new";
        public static final String BILL_MAIN_BILL_NEXT = "huaweicard_bill_main_bill_next";
        public static final String TODAY_IS_PAYDAY_PLEASE_REPAY_QUICKLY = "huaweicard_today_is_payday_please_repay_quickly";
        public static final String BILL_MAIN_THIS_MONTH_NULL = "huaweicard_bill_main_this_month_null";
        public static final String DETAIL_BILL_NO_NEED_REPAY = "huaweicard_detail_bill_no_need_repay";
        public static final String DETAIL_BILL_HAS_RETURN = "huaweicard_detail_bill_has_return";
        public static final String BILL_MAIN_OVER_PAY_NEW = "huaweicard_bill_main_over_pay_new";
        public static final String BILL_MAIN_OVER_PAY = "huaweicard_bill_main_over_pay";
        public static final String REPAY_IMMEDIATELY_PLEASE_REPAY_QUICKLY = "huaweicard_repay_immediately_please_repay_quickly";
        public static final String DISCOUNT = "huaweicard_discount";
        public static final String DETAIL_BILL = "huaweicard_detail_bill";
        public static final String GOING_TO_INSTALLMENTS = "huaweicard_going_to_installments";
        public static final String DETAIL_BILL_REPAY_REMAINING_TIME = "huaweicard_detail_bill_repay_remaining_time";
        public static final String DETAIL_BILL_REPAY_OVERDUE_TIME = "huaweicard_detail_bill_repay_overdue_time";
        public static final String MANAGER_INFO_TITLE = "huaweicard_manager_info_title";
        /**
         * This value and MANAGE_CARD_STATUS read "namage" where the field names read "MANAGE". The
         * value text is the name that a lookup uses.
         */
        public static final String MANAGE_ISSUER_BANK = "huaweicard_namage_issuer_bank";
        public static final String LITE_OPEN_CARD_TYPE = "huaweicard_lite_open_card_type";
        public static final String MANAGE_CARD_STATUS = "huaweicard_namage_card_status";
        /**
         * The value ends in "contanct", which differs from the field name's last word; lookups use
         * the value text.
         */
        public static final String MANAGER_INFO_CONTACT = "huaweicard_manager_info_contanct";
        public static final String TEXT_LITE_OPEN_APPLY_CAPTCHA_HINT = "huaweicard_text_lite_open_apply_captcha_hint";
        public static final String TEXT_CHOOSE_LIVE_AREA = "huaweicard_text_choose_live_area";
        /**
         * The value ends in "creat_edith", not the words in the field name; lookups use the value
         * text.
         */
        public static final String SUBCARD_CREATE_EDIT = "huaweicard_subcard_creat_edith";
    }

    /**
     * Mixes the 31 LOAN_APPLY_REPAYMENT_DATE fields with unrelated entries. Every value starts
     * with "paychange_" except BLANK_CARD_EMPOWER_SUCCESS and
     * LOAN_REPAY_RECORD_DETAIL_UPLOAD_FAIL, so a prefix test over this group misses those two.
     */
    public static final class PayChange {
        /**
         * The LOAN_APPLY_REPAYMENT_DATE_n fields cover n from 1 to 31. Each value is
         * "paychange_loan_applay_repayment_date_" followed by n with no zero padding, so for n = 5
         * the text ends "_date_5", not "_date_05". Building the name from a day number gives the
         * same strings as these fields, spelled "applay" as in the value, not "APPLY" as in the
         * field name.
         */
        public static final String LOAN_APPLY_REPAYMENT_DATE_20 = "paychange_loan_applay_repayment_date_20";
        public static final String CODE_HAS_SENT = "paychange_code_has_sent";
        public static final String LOAN_APPLY_REPAYMENT_DATE_21 = "paychange_loan_applay_repayment_date_21";
        public static final String OTP_SEND_AGAIN = "paychange_otp_send_again";
        public static final String LOAN_APPLY_REPAYMENT_DATE_22 = "paychange_loan_applay_repayment_date_22";
        public static final String RECHARGE_IN_PROGRESS = "paychange_recharge_in_progress";
        public static final String LOAN_APPLY_REPAYMENT_DATE_23 = "paychange_loan_applay_repayment_date_23";
        public static final String RECHARGE_RESULT_FAILURE = "paychange_recharge_result_failure";
        public static final String LOAN_APPLY_REPAYMENT_DATE_24 = "paychange_loan_applay_repayment_date_24";
        public static final String DEPOSIT_PROMOTION_BALANCE_NOTIFY = "paychange_deposit_promotion_balance_notify";
        public static final String LOAN_APPLY_REPAYMENT_DATE_25 = "paychange_loan_applay_repayment_date_25";
        public static final String REPAYMENT_PAY_ERROR_BALANCE = "paychange_repayment_pay_error_balance";
        public static final String LOAN_APPLY_REPAYMENT_DATE_26 = "paychange_loan_applay_repayment_date_26";
        public static final String ZERO_TO_HANDLE_BTN = "paychange_zero_to_handle_btn";
        public static final String LOAN_APPLY_REPAYMENT_DATE_27 = "paychange_loan_applay_repayment_date_27";
        public static final String TRADE_BIND_CARD_NOT_FOUND = "paychange_trade_bind_card_not_found";
        public static final String LOAN_APPLY_REPAYMENT_DATE_28 = "paychange_loan_applay_repayment_date_28";
        public static final String MERGE_BILL_DETAILS = "paychange_merge_bill_details";
        public static final String LOAN_APPLY_REPAYMENT_DATE_29 = "paychange_loan_applay_repayment_date_29";
        public static final String LOAN_APPLY_REPAYMENT_DATE_30 = "paychange_loan_applay_repayment_date_30";
        public static final String LOAN_APPLY_REPAYMENT_DATE_31 = "paychange_loan_applay_repayment_date_31";
        public static final String OPEN_ACCOUNT_JOB = "paychange_open_account_job";
        public static final String LOAN_MATURE_DESC = "paychange_loan_mature_desc";
        public static final String ADD_CARD_LOADING = "paychange_addcard_loading";
        public static final String LOAN_REPAYMENT_REPAY_ACCOUNT = "paychange_loan_repayment_repay_account";
        public static final String LOAN_RECORD_TYPE1 = "paychange_loan_record_type1";
        public static final String LOAN_RECORD_NEW_TYPE = "paychange_loan_record_new_type";
        public static final String ADD_PAY_CARD_ING = "paychange_add_pay_card_ing";
        public static final String FUND_INTRODUCTION = "paychange_fund_introduction";
        public static final String MERGE_RED_PACKAGE_RECEIVED_LOOK = "paychange_merge_redpackage_received_look";
        public static final String FUND_ANNUAL_DESC = "paychange_fund_annual_desc";
        public static final String DEPOSIT_PROFIT_TITLE = "paychange_deposit_profit_title";
        public static final String EXCHANGE_CUMULATIVE_INCOME = "paychange_exchange_cumulative_income";
        /**
         * The value joins "bankaccount" into one word, while the field name splits it.
         */
        public static final String BANK_ACCOUNT_YESTERDAY_EARNINGS = "paychange_bankaccount_yesterday_earnings";
        /**
         * The value reads "comfirm", which differs from the field name; lookups use the value
         * text.
         */
        public static final String LOAN_CONFIRM_SUGGEST = "paychange_loan_comfirm_suggest";
        public static final String BILL_FRAGMENT_TITLE_OTHERS = "paychange_bill_fragment_title_others";
        public static final String ZERO_OPEN_ACCOUNT_NOW_BTN = "paychange_zero_openaccount_now_btn";
        public static final String MANAGE_STATUS_NORMAL = "paychange_manage_status_normal";
        public static final String ZERO_UPGRADE_NOW_BTN = "paychange_zero_upgrade_now_btn";
        public static final String TIP_MESSAGE = "paychange_tip_message";
        public static final String FINANCE_DETAIL_IN = "paychange_finance_detail_in";
        public static final String OPEN_ACCOUNT_ICBC = "paychange_open_account_icbc";
        public static final String FINANCE_DETAIL_IN_PROGRESS = "paychange_finance_detail_in_progress";
        public static final String OPEN_ACCOUNT_CBG = "paychange_open_account_cbg";
        public static final String FINANCE_DETAIL_INCOME_ARRIVE = "paychange_finance_detail_income_arrive";
        public static final String OPEN_ACCOUNT_CMB = "paychange_open_account_cmb";
        public static final String WITHDRAW_VALUE = "paychange_withdraw_value";
        public static final String ERROR_SYSTEM_ERROR = "paychange_error_system_error";
        public static final String QUERY_ALL = "paychange_query_all";
        public static final String LOAN_APPLY_REPAYMENT_DATE_1 = "paychange_loan_applay_repayment_date_1";
        public static final String OPEN_ACCOUNT_NO_JOB = "paychange_open_account_no_job";
        public static final String LOAN_APPLY_REPAYMENT_DATE_2 = "paychange_loan_applay_repayment_date_2";
        public static final String OPEN_ACCOUNT = "paychange_open_account";
        public static final String LOAN_APPLY_REPAYMENT_DATE_3 = "paychange_loan_applay_repayment_date_3";
        public static final String FINANCE_RISK_HEAD = "paychange_finance_risk_head";
        public static final String LOAN_APPLY_REPAYMENT_DATE_4 = "paychange_loan_applay_repayment_date_4";
        public static final String OPEN_ACCOUNT_ERROR_ID_CARD = "paychange_open_account_error_idcard";
        public static final String LOAN_APPLY_REPAYMENT_DATE_5 = "paychange_loan_applay_repayment_date_5";
        /**
         * Starts with "loan_" rather than "paychange_".
         */
        public static final String LOAN_REPAY_RECORD_DETAIL_UPLOAD_FAIL = "loan_repay_record_detail_upload_fail";
        public static final String LOAN_APPLY_REPAYMENT_DATE_6 = "paychange_loan_applay_repayment_date_6";
        public static final String DEPOSIT_PRODUCT_ANNUAL_RATE = "paychange_deposit_product_annual_rate";
        public static final String LOAN_APPLY_REPAYMENT_DATE_7 = "paychange_loan_applay_repayment_date_7";
        public static final String LOAN_SIGN_INTRODUCE_BT_TEXT = "paychange_loan_sign_introduce_bt_text";
        public static final String LOAN_APPLY_REPAYMENT_DATE_8 = "paychange_loan_applay_repayment_date_8";
        public static final String WITHDRAW_RESULT_SUCCESS = "paychange_withdraw_result_success";
        public static final String LOAN_APPLY_REPAYMENT_DATE_9 = "paychange_loan_applay_repayment_date_9";
        /**
         * Starts with "ac_" rather than "paychange_", so a prefix test for this group does not
         * match it.
         */
        public static final String BLANK_CARD_EMPOWER_SUCCESS = "ac_blank_card_empower_success";
        public static final String LOAN_APPLY_REPAYMENT_DATE_10 = "paychange_loan_applay_repayment_date_10";
        /**
         * The value contains "sign_signconfirm", with "sign" twice, while the field name has it
         * once.
         */
        public static final String LOAN_SIGN_CONFIRM_SUCCESS = "paychange_loan_sign_signconfirm_success";
        public static final String LOAN_APPLY_REPAYMENT_DATE_11 = "paychange_loan_applay_repayment_date_11";
        public static final String EFFECT_END_TIME = "paychange_effect_end_time";
        public static final String LOAN_APPLY_REPAYMENT_DATE_12 = "paychange_loan_applay_repayment_date_12";
        public static final String MANAGE_ACTIVATING = "paychange_manage_activating";
        public static final String LOAN_APPLY_REPAYMENT_DATE_13 = "paychange_loan_applay_repayment_date_13";
        public static final String BILL_ITEM_DESC_RED_ENVELOPE = "paychange_bill_item_desc_red_envelope";
        public static final String LOAN_APPLY_REPAYMENT_DATE_14 = "paychange_loan_applay_repayment_date_14";
        public static final String PETAL_OPEN_ACCOUNT_LICENSE_CONTENT = "paychange_petal_open_account_license_content";
        public static final String LOAN_APPLY_REPAYMENT_DATE_15 = "paychange_loan_applay_repayment_date_15";
        public static final String LOAN_REPAYMENT_PAYMENT_METHOD_1 = "paychange_loan_repayment_payment_method_1";
        public static final String LOAN_APPLY_REPAYMENT_DATE_16 = "paychange_loan_applay_repayment_date_16";
        public static final String BILL_ITEM_DESC_CHANGE_CARD = "paychange_bill_item_desc_change_card";
        public static final String LOAN_APPLY_REPAYMENT_DATE_17 = "paychange_loan_applay_repayment_date_17";
        public static final String REPAYMENT_COUPONS = "paychange_repayment_coupons";
        public static final String LOAN_APPLY_REPAYMENT_DATE_18 = "paychange_loan_applay_repayment_date_18";
        /**
         * The value reads "brrorw", which differs from the field name; lookups use the value text.
         */
        public static final String LOAN_BORROW_TIPS_TITLE = "paychange_loan_brrorw_tips_title";
        public static final String LOAN_APPLY_REPAYMENT_DATE_19 = "paychange_loan_applay_repayment_date_19";
        public static final String BOTTOM_SERVICE_DESC = "paychange_bottom_service_desc";
    }

    /**
     * The two values use different prefixes, "hwpay_" and "hw_", so no single prefix covers this
     * group.
     */
    public static final class HiWallet {
        public static final String HWPAY_BANK_CARD_TEXT = "hwpay_bank_card_text";
        public static final String FIRST_LOGIN_DIALOG_CANCEL = "hw_first_login_dialog_cancel";
    }
}
