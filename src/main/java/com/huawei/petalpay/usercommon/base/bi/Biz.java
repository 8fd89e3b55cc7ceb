/*
 * Groups fixed String constants into nested holder types, one holder per screen, dialog or flow,
 * so callers can refer to a snake_case action name through a qualified path such as
 * Biz.Register.REGISTER_ENTER_ACTION instead of repeating the literal. The file has no methods, no
 * mutable state and no required call order: it only supplies values. Because every field is a
 * static final String set from a literal, each is a compile-time constant that javac copies into
 * the class files that use it. Changing a value therefore takes effect in another module only
 * after that module is recompiled.
 */
package com.huawei.petalpay.usercommon.base.bi;

/**
 * Biz implements BothReportEvent, and every member it declares is a nested holder type. Holders
 * declared as static classes get an implicit public no-argument constructor and can be
 * instantiated, although they hold no instance state. Holders declared as interfaces cannot be
 * instantiated, and their fields are implicitly public static final. Several holders reuse the
 * same simple constant names, such as START_ACTION, CANCEL_ACTION, ENTER and LEAVE, with different
 * values. Always write the holder name in front of the constant, because a static import of two
 * such holders makes the shared simple name ambiguous.
 */
public class Biz implements BothReportEvent {
    /**
     * 应用内业务报告事件定义
     */

    public static class Register {
        public static final String REGISTER_ENTER_ACTION = "action_register_enter";
        public static final String REGISTER_LEAVE_ACTION = "action_register_leave";
        public static final String REGISTER_CLICK_SUBMIT_ACTION = "action_register_click_submit_btn";
        public static final String REGISTER_CLICK_CODE_ACTION = "action_register_click_code_btn";
        public static final String REGISTER_CLICK_PROTOCOL_ACTION = "action_register_click_protocol_content";
        public static final String REGISTER_SET_PWD_ACTION = "action_register_set_pwd";
        public static final String REGISTER_FAIL_RESULT_ACTION = "action_register_fail_result";
        public static final String REGISTER_SUCCESS_RESULT_ACTION = "action_register_success_result";
        public static final String REGISTER_SUCCESS_ENTER_HOME_ACTION = "action_register_success_enter_home";
        public static final String REGISTER_SUCCESS_GUIDE_SIGN_CARD = "action_register_success_guide_sign_card";
        public static final String REGISTER_BIND_CARD_ACTION = "action_register_bind_card";
    }

    /**
     * Payment-password setting, change and reset values. Most of them start with action_pay_, but
     * the verify-identity group and a few result names do not. Check the literal itself rather
     * than inferring it from the constant name.
     */
    public static class PaySetting {
        public static final String PAY_ENTER_SETTING_ACTION = "action_pay_enter_setting";
        public static final String PAY_LEAVE_SETTING_ACTION = "action_pay_leave_setting";
        public static final String PAY_ENTER_PASS_ACTION = "action_pay_enter_pass";
        public static final String PAY_LEAVE_PASS_ACTION = "action_pay_leave_pass";
        public static final String PAY_CLICK_PASS_ACTION = "action_pay_click_pass";
        public static final String PAY_ENTER_PASS_CONFIRM_ACTION = "action_pay_enter_pass_confirm";
        public static final String PAY_LEAVE_PASS_CONFIRM_ACTION = "action_pay_leave_pass_confirm";
        public static final String PAY_CLICK_PASS_CONFIRM_ACTION = "action_pay_click_pass_confirm";
        public static final String PAY_ENTER_OLD_ACTION = "action_pay_enter_old";
        public static final String PAY_LEAVE_OLD_ACTION = "action_pay_leave_old";
        public static final String PAY_CLICK_OLD_PWD_ACTION = "action_pay_click_old_pwd";
        public static final String PAY_CLICK_FORGET_OLD_PWD_ACTION = "action_pay_click_forget_old_pwd";
        public static final String PAY_ENTER_VERIFY_ACTION = "action_pay_enter_verify";
        public static final String PAY_LEAVE_VERIFY_ACTION = "action_pay_leave_verify";
        public static final String PAY_SETTING_SUCCESS = "action_pay_setting_success";
        /**
         * PAY_SETTING_FAILED holds the same string as PAY_MODIFY_FAILED and PAY_RESET_FAILED.
         * Editing this literal changes only this constant, while the other two keep the old text.
         */
        public static final String PAY_SETTING_FAILED = "action_pay_setting_failed";
        /**
         * The value is action_modify_success, which has no pay_ segment even though the name
         * starts with PAY_. By contrast, its failure partner PAY_MODIFY_FAILED resolves to
         * action_pay_setting_failed.
         */
        public static final String PAY_MODIFY_SUCCESS = "action_modify_success";
        /**
         * Because this equals PAY_SETTING_FAILED, a String switch that lists both as case labels
         * does not compile: javac reports a duplicate case label. Both names also compare equal
         * through equals and through ==, since identical compile-time constant strings are
         * interned.
         */
        public static final String PAY_MODIFY_FAILED = "action_pay_setting_failed";
        public static final String PAY_RESET_SUCCESS = "action_reset_success";
        /**
         * PAY_RESET_FAILED is the third name for action_pay_setting_failed. The reset success
         * value action_reset_success is distinct, so only the failure outcome of setting,
         * modifying and resetting collapses into one string.
         */
        public static final String PAY_RESET_FAILED = "action_pay_setting_failed";
        public static final String PAY_INPUT_PASS_COMPLETE_ACTION = "action_input_pass_complete";
        /**
         * For the verify-identity constants, the words in the value come in a different order from
         * the name: PAY_CLICK_NEXT_VERIFY_IDENTITY_ACTION yields
         * action_verify_identity_click_next. A text search for a value will therefore not find the
         * constant by its name, and the reverse also holds.
         */
        public static final String PAY_CLICK_NEXT_VERIFY_IDENTITY_ACTION = "action_verify_identity_click_next";
        public static final String PAY_ENTRY_VERIFY_IDENTITY_ACTION = "action_verify_identity_entry";
        public static final String PAY_SUCCESS_VERIFY_IDENTITY_ACTION = "action_verify_identity_success";
        public static final String PAY_FAILED_VERIFY_IDENTITY_ACTION = "action_verify_identity_failed";
        public static final String PAY_LEAVE_VERIFY_IDENTITY_ACTION = "action_verify_identity_leave";
        public static final String PAY_CLICK_FORGET_ADD_CARD = "action_pay_forget_add_card";
        public static final String PAY_CLICK_BIOMETRIC_OPEN_CANCEL = "action_pay_setting_click_biometric_open_cancel";
        /**
         * The name ends in CONTINUE_GUIDE_SETTINGS, but the value ends at _continue with no guide
         * or settings segment. It differs from PAY_CLICK_BIOMETRIC_OPEN_CANCEL only in that last
         * word.
         */
        public static final String PAY_CLICK_BIOMETRIC_OPEN_CONTINUE_GUIDE_SETTINGS = "action_pay_setting_click_biometric_open_continue";
        public static final String PAY_CLICK_BIOMETRIC_PROTOCOLS = "action_pay_setting_click_biometric_protocols";
        public static final String PAY_CLICK_BIOMETRIC_PROTOCOLS_CANCEL = "action_pay_setting_click_biometric_protocols_cancel";
        public static final String PAY_CLICK_BIOMETRIC_PROTOCOLS_CONFIRM = "action_pay_setting_click_biometric_protocols_confirm";
    }

    /**
     * Password-verification values. The enter and leave pairs come in two variants, plain and
     * _cashier, and each is a separate string. The PAY_PASS_INPUT_ constants each append one
     * outcome word to action_pay_pass_input_.
     */
    public static class PwdVerify {
        public static final String PAY_ENTER_PASS_VERIFY_ACTION = "action_pay_enter_pass_verify";
        public static final String PAY_LEAVE_PASS_VERIFY_ACTION = "action_pay_leave_pass_verify";
        public static final String PAY_ENTER_PASS_VERIFY_CASHIER_ACTION = "action_pay_enter_pass_verify_cashier";
        public static final String PAY_LEAVE_PASS_VERIFY_CASHIER_ACTION = "action_pay_leave_pass_verify_cashier";
        public static final String PAY_PASS_VERIFY_SHOW = "action_pay_pass_verify_show";
        public static final String PAY_PASS_INPUT_FINISH = "action_pay_pass_input_finish";
        public static final String PAY_PASS_INPUT_BIO_PWD = "action_pay_pass_input_bio_pwd";
        public static final String PAY_PASS_INPUT_DIGIT_PWD = "action_pay_pass_input_digit_pwd";
        public static final String PAY_PASS_INPUT_FORGET = "action_pay_pass_input_forget";
        public static final String PAY_PASS_INPUT_CANCEL = "action_pay_pass_input_cancel";
        public static final String PAY_PASS_INPUT_DIGIT_PWD_FAIL = "action_pay_pass_input_digit_pwd_fail";
        /**
         * Unlike its neighbours, this value drops the pass segment (action_pay_change_verify_type)
         * even though the name contains PASS.
         */
        public static final String PAY_PASS_CHANGE_VERIFY_TYPE = "action_pay_change_verify_type";
    }

    /**
     * Bill list and bill detail values. The detail pair places detail after bill in the value
     * (action_bill_detail_enter), while the name puts ENTER before DETAIL.
     */
    public static class BillDetail {
        public static final String BILL_ENTER_ACTION = "action_bill_enter";
        public static final String BILL_LEAVE_ACTION = "action_bill_leave";
        public static final String BILL_CLICK_TRANS_TYPE_ACTION = "action_bill_click_trans_type";
        public static final String BILL_CLICK_DATE_ACTION = "action_bill_click_date";
        public static final String BILL_ENTER_DETAIL_ACTION = "action_bill_detail_enter";
        public static final String BILL_LEAVE_DETAIL_ACTION = "action_bill_detail_leave";
    }

    /**
     * The holder name and every value use the spelling crad, while the constant names use CARD. A
     * search for card_detail will not find these values; search for crad_detail instead.
     */
    public static class CradDetail {
        public static final String CARD_DETAIL_ENTER_ACTION = "action_crad_detail_enter";
        public static final String CARD_DETAIL_LEAVE_ACTION = "action_crad_detail_leave";
        public static final String CARD_DETAIL_CLICK_POSITIVE_ACTION = "action_crad_detail_click_positive_btn";
        public static final String CARD_DETAIL_CLICK_CANCELS_ACTION = "action_crad_detail_click_cancels_btn";
        public static final String CARD_DETAIL_CLICK_DELETE_ACTION = "action_crad_detail_click_delete_btn";
    }

    /**
     * Unbind result page values. The not-allowed pair reuses the normal enter and leave strings.
     */
    public static class UnBindResult {
        public static final String UNBIND_RESULT_ENTER_ACTION = "action_unbind_result_enter";
        public static final String UNBIND_RESULT_LEAVE_ACTION = "action_unbind_result_leave";
        public static final String UNBIND_RESULT_CLICK_BACK_ACTION = "action_unbind_result_click_back_btn";
        /**
         * UNBIND_RESULT_NOT_ALLOWED_ENTER_ACTION equals UNBIND_RESULT_ENTER_ACTION, so a receiver
         * comparing strings gets the same result for both names. The same holds for the
         * not-allowed leave value and UNBIND_RESULT_LEAVE_ACTION.
         */
        public static final String UNBIND_RESULT_NOT_ALLOWED_ENTER_ACTION = "action_unbind_result_enter";
        public static final String UNBIND_RESULT_NOT_ALLOWED_LEAVE_ACTION = "action_unbind_result_leave";
    }

    /**
     * Values for the main detail page. Most use the action_detail_click_ prefix. Exceptions are
     * the show and dialog entries and PROMOTION_CLICK_BANNER.
     */
    public static class Detail {
        public static final String DETAIL_ENTER_ACTION = "action_detail_enter";
        public static final String DETAIL_LEAVE_ACTION = "action_detail_leave";
        public static final String DETAIL_CLICK_RECHARGE_ACTION = "action_detail_click_recharge_btn";
        public static final String DETAIL_CLICK_WITHDRAWS_ACTION = "action_detail_click_withdraws_btn";
        public static final String DETAIL_CLICK_HIDE_ACTION = "action_detail_click_hide_btn";
        public static final String DETAIL_CLICK_DETAIL_ACTION = "action_detail_click_detail_btn";
        public static final String DETAIL_CLICK_MENU_CARD_LIST_ACTION = "action_detail_click_menu_card_list_btn";
        public static final String DETAIL_CLICK_BANNER = "action_detail_click_banner";
        public static final String DETAIL_CLICK_UNION_AUTH_ACTION = "action_detail_click_union_auth";
        public static final String DETAIL_CLICK_AUTH_ACTION = "action_detail_click_auth";
        public static final String DETAIL_CLICK_HELP_ACTION = "action_detail_click_help";
        public static final String DETAIL_CLICK_CUSTOMER_SERVICE = "action_detail_click_customer_service";
        public static final String DETAIL_CLICK_ACCOUNT_ACTION = "action_detail_click_account";
        public static final String DETAIL_CLICK_ABOUT = "action_detail_click_about";
        /**
         * Although it sits in Detail, this value starts with action_promotion_ and not
         * action_detail_. It is therefore a different string from DETAIL_CLICK_BANNER.
         */
        public static final String PROMOTION_CLICK_BANNER = "action_promotion_click_banner";
        public static final String DETAIL_CLICK_RED_PACKAGE_ACTION = "action_detail_click_red_package";
        public static final String DETAIL_CLICK_PROMOTION = "action_detail_click_promotion";
        public static final String DETAIL_SHOW_OPEN_DIALOG_ACTION = "action_detail_show_open_dialog";
        public static final String DETAIL_OPEN_DIALOG_CANCEL_ACTION = "action_detail_open_dialog_cancel";
        public static final String DETAIL_OPEN_DIALOG_SURE_ACTION = "action_detail_open_dialog_sure";
        public static final String DETAIL_CLICK_OPEN_BTN_ACTION = "action_detail_click_open_btn";
        public static final String DETAIL_CLICK_BANK_INFO_AUTH_ACTION = "action_detail_click_bank_info_auth";
        /**
         * The name splits WITH_HOLDING into two words, but the value writes withholding as one
         * word, which matches WithholdDetail but not WithHoldingListQuery.
         */
        public static final String DETAIL_CLICK_WITH_HOLDING_ACTION = "action_detail_click_withholding";
    }


    /**
     * Card list values. One entry uses a bind-card prefix and another repeats action as a suffix,
     * so the holder does not fix the prefix.
     */
    public static class CardList {
        public static final String CARD_LIST_ENTER_ACTION = "action_card_list_enter";
        public static final String CARD_LIST_LEAVE_ACTION = "action_card_list_leave";
        public static final String CARD_LIST_CLICK_ADD_CARD_ACTION = "action_card_list_click_add_card_btn";
        /**
         * This constant lives in CardList but its value starts with action_bind_card_. It is
         * grouped by where it is used, not by value prefix.
         */
        public static final String BIND_CARD_CLICK_NO_MORE_DISPLAY_WITHIN_SEVEN_DAYS_ACTION = "action_bind_card_click_no_more_display_within_seven_days";
        /**
         * The value ends with _action as well as starting with action_, unlike the rest of this
         * holder.
         */
        public static final String CARD_LIST_CLICK_COMPLETE_NUM_BIND_CARD_ACTION = "action_card_list_click_complete_num_bind_card_action";
        public static final String CARD_LIST_CLICK_UN_SIGN_CARD_ACTION = "action_card_list_click_un_sign_card";
        public static final String CARD_LIST_CLICK_SIGN_CARD_ACTION = "action_card_list_click_sign_card";
        public static final String CARD_RECOMMEND_LIST_CLICK_BIND_CARD_ACTION = "action_card_recommend_list_click_bind_card";
    }

    /**
     * Bind-card flow values. Most start with action_bind_card_, but the opened-account confirm and
     * cancel pair use action_opened_account_.
     */
    public static class BindCard {
        public static final String BIND_CARD_ENTER_ACTION = "action_bind_card_enter";
        public static final String BIND_CARD_LEAVE_ACTION = "action_bind_card_leave";
        public static final String OPENED_ACCOUNT_CLICK_CONFIRM_ACTION = "action_opened_account_click_confirm";
        public static final String OPENED_ACCOUNT_CLICK_CANCEL_ACTION = "action_opened_account_click_cancel";
        public static final String BIND_CARD_CLICK_PROTOCOL_ACTION = "action_bind_card_click_protocol_btn";
        /**
         * The carema spelling appears in both the name and the value, here and in MergeAddCard. A
         * lookup by the word camera will find neither.
         */
        public static final String BIND_CARD_CLICK_CAREMA_CARD_ACTION = "action_bind_card_click_carema_card";
        public static final String BIND_CARD_CLICK_CAREMA_IDNO_ACTION = "action_bind_card_click_carema_idno";
        public static final String BIND_CARD_CLICK_NEXT_ACTION = "action_bind_card_click_next_btn";
        public static final String BIND_CARD_CONTINUE_ACTION = "action_bind_card_continue";
        public static final String BIND_CARD_SUCCESS = "action_bind_card_success";
        public static final String BIND_CARD_FAIL = "action_bind_card_fail";
        public static final String BIND_CARD_CANCEL = "action_bind_card_cancel";
        public static final String BIND_CARD_CLICK_AGREE_BIND_ACTION = "action_bind_card_click_agree_bind_btn";
        public static final String BIND_CARD_CLICK_SET_PWD_CANCEL_ACTION = "action_bind_card_click_set_pwd_cancel";
        public static final String BIND_CARD_CLICK_SET_PWD_CONFIRM_ACTION = "action_bind_card_click_set_pwd_confirm";
        public static final String BIND_CARD_LEAVE_CHOICE_ACTION = "action_bind_card_leave_choice";
        public static final String BIND_CARD_CLICK_CODE_ACTION = "action_bind_card_click_code_btn";
        public static final String BIND_CARD_NETWORK_CONNECTED_ERROR = "action_bind_card_network_connected_error";
        public static final String BIND_CARD_CLICK_SUPPORT_BANK_H5_ACTION = "action_bind_card_click_support_bank_h5_btn";
        public static final String BIND_CARD_PARAMS_ERROR = "action_bind_card_params_error";

    }

    /**
     * Bind-card result page values. Their values continue the action_bind_card_ prefix from
     * BindCard but add _result_.
     */
    public static class BindCardResult {
        public static final String BIND_RESULT_ENTER_ACTION = "action_bind_card_result_enter";
        public static final String BIND_RESULT_LEAVE_ACTION = "action_bind_card_result_leave";
        public static final String BIND_RESULT_CLICK_BTN_ACTION = "action_bind_card_result_click_btn";
    }

    /**
     * Deregistration values. The names use OPEN and CLOSE, while the values append both words:
     * open_..._enter and close_..._leave.
     */
    public static class Deregister {
        public static final String DEREGISTER_ENTER_ACTION = "action_deregister_enter";
        public static final String DEREGISTER_CANCEL_ACTION = "action_deregister_cancel_btn";
        public static final String DEREGISTER_OPEN_CHECK_PAGE_ACTION = "action_deregister_open_check_page_enter";
        public static final String DEREGISTER_CLOSE_CHECK_PAGE_ACTION = "action_deregister_close_check_page_leave";
        /**
         * The value embeds the word action twice (action_deregister_sure_action_btn). Keep the
         * literal exactly as written when comparing.
         */
        public static final String DEREGISTER_SURE_ACTION = "action_deregister_sure_action_btn";
        public static final String DEREGISTER_OPEN_PAGE_ACTION = "action_deregister_open_page_enter";
        public static final String DEREGISTER_CLOSE_PAGE_ACTION = "action_deregister_close_page_leave";
        public static final String DEREGISTER_OPEN_RESULT_PAGE_ACTION = "action_deregister_open_result_page_enter";
        public static final String DEREGISTER_CLOSE_RESULT_PAGE_ACTION = "action_deregister_close_result_page_leave";
    }

    /**
     * This holder is an interface, yet its fields repeat public static final. Those modifiers are
     * already implied in an interface, so removing them changes nothing. Unlike the static-class
     * holders above, it cannot be instantiated.
     */
    public interface UploadIDCard {
        public static final String UPLOAD_ID_CARD_ENTER_ACTION = "action_upload_id_card_page_enter";
        public static final String UPLOAD_ID_CARD_LEAVE_ACTION = "action_upload_id_card_page_leave";
        public static final String UPLOAD_ID_CARD_BTN_ACTION = "action_upload_id_card_page_btn";
        public static final String UPLOAD_ID_CARD_CONFIRM_ENTER_ACTION = "action_upload_id_card_confirm_page_enter";
        public static final String UPLOAD_ID_CARD_CONFIRM_LEAVE_ACTION = "action_upload_id_card_confirm_page_leave";
        public static final String UPLOAD_ID_CARD_CONFIRM_OK_ACTION = "action_upload_id_card_confirm_page_ok_btn";
        /**
         * The name reads RETACK while the value reads retake. Use the value when searching logs
         * and the name when searching code.
         */
        public static final String UPLOAD_ID_CARD_CONFIRM_RETACK_ACTION = "action_upload_id_card_confirm_page_retake_btn";
        public static final String UPLOAD_ID_CARD_CONFIRM_SELECT_ACTION = "action_upload_id_card_confirm_page_select_btn";
        /**
         * This value uses the PetalPay_event_ prefix instead of action_upload_id_card_, so it does
         * not share the page prefix of its neighbours.
         */
        public static final String EVENT_MODIFY_REAL_NAME = "PetalPay_event_modify_real_name";

    }

    /**
     * 卡片解冻选择卡列表页
     */
    public static class UnfreezeSelectCard {
        /**
         * The owned-card enter and leave values use action_owned_card_, while the two unfreeze
         * buttons use action_unfreeze_. The holder therefore mixes two prefixes.
         */
        public static final String OWNED_CARD_ENTER_ACTION = "action_owned_card_enter";//已拥有的卡：我的卡页面
        public static final String OWNED_CARD_LEAVE_ACTION = "action_owned_card_leave";//已拥有的卡：我的卡页面
        public static final String UNFREEZE_ADD_CARD_CLICK_ACTION = "action_unfreeze_add_card_btn";//解冻页面去添加一张卡按钮
        public static final String UNFREEZE_SELECT_ONE_CARD_CLICK_ACTION = "action_unfreeze_select_one_card_btn";//选择一个解冻按钮
    }


    /**
     * 卡片签约页面
     */
    public static class SignBankCard {
        /**
         * The first three values follow action_sign_card_. The SMS one drops the click segment
         * that SIGN_CARD_CLICK_SIGN_CARD_ACTION keeps.
         */
        public static final String SIGN_CARD_ENTER_ACTION = "action_sign_card_enter";
        public static final String SIGN_CARD_LEAVE_ACTION = "action_sign_card_leave";
        public static final String SIGN_CARD_CLICK_SIGN_CARD_ACTION = "action_sign_card_click_sign_card_btn";
        public static final String SIGN_CARD_CLICK_GET_SMS_CODE = "action_sign_card_get_sms_code";//卡片签约获取短信验证码
    }

    /**
     * 卡片解冻页面
     */
    public static class CardUnfreeze {
        /**
         * The enter and leave values share the action_card_unfreeze_ prefix.
         * GET_VERIFY_SMS_CODE_CLICK_ACTION has no card_unfreeze segment at all, so it is not tied
         * to this page by its text.
         */
        public static final String CARD_UNFREEZE_ENTER_ACTION = "action_card_unfreeze_enter";//卡片解冻页面
        public static final String CARD_UNFREEZE_LEAVE_ACTION = "action_card_unfreeze_leave";//卡片解冻页面
        public static final String GET_VERIFY_SMS_CODE_CLICK_ACTION = "action_get_verify_sms_code_btn";//获取短信验证码
        public static final String CARD_UNFREEZE_CLICK_ACTION = "action_card_unfreeze_btn";//卡片解冻按钮
    }


    /**
     * 卡片解冻结果页面
     */
    public static class UnfreezeResult {
        /**
         * The result page follows the enter, leave and back pattern of UnBindResult but with the
         * action_unfreeze_result_ prefix.
         */
        public static final String UNFREEZE_RESULT_ENTER_ACTION = "action_unfreeze_result_enter";//卡片解冻结果页面
        public static final String UNFREEZE_RESULT_LEAVE_ACTION = "action_unfreeze_result_leave";//卡片解冻结果页面
        public static final String UNFREEZE_RESULT_CLICK_BACK_ACTION = "action_unfreeze_result_click_back_btn";//返回按钮
    }


    /**
     * Login is an interface holding one implicitly public static final constant, referenced as
     * Biz.Login.ACTION_PETAL_LOGIN.
     */
    public interface Login {
        String ACTION_PETAL_LOGIN = "action_petal_login";//账号登录
    }

    /**
     * 提现首页
     */
    public interface ActionWithDraw {
        /**
         * In withdrawal values, the name and value keep the same word order, for example
         * ACTION_WITHDRAW_ENTER gives action_withdraw_enter. That makes them easy to match both
         * ways.
         */
        String ACTION_WITHDRAW_ENTER = "action_withdraw_enter";//进入提现页面
        String ACTION_WITHDRAW_LEAVE = "action_withdraw_leave";//离开提现页面
        String ACTION_WITHDRAW_CONFIRM_CLICK = "action_withdraw_confirm_click";//提现页面：点击确认提现
        String ACTION_WITHDRAW_SELECT_CARD_CLICK = "action_withdraw_select_card_click";//提现页面：点击选择提现卡按钮
        String ACTION_WITHDRAW_AMOUNT_CLICK = "action_withdraw_amount_click";//提现页面：点击输入提现金额
        String ACTION_WITHDRAW_ADD_CARD_CLICK = "action_withdraw_add_card_click";//提现页面：点击添加银行卡
        String ACTION_WITHDRAW_PWD_INPUT = "action_withdraw_pwd_input";//提现页面：输入支付密码
        String ACTION_WITHDRAW_RESULT_QUERY_TIMEOUT_CLICK = "action_withdraw_result_query_timeout_click";//提现页面：查询提现结果超时弹框点击我知道了按钮
        String ACTION_WITHDRAW_ALL_AMOUNT_CLICK = "action_withdraw_all_amount_click";//提现页面：点击全部提现
        String ACTION_WITHDRAW_RISK_SMS_CLICK = "action_withdraw_risk_sms_click";//提现页面：点击风控短信页面确认按钮
    }

    /**
     * 充值首页
     */
    public interface ActionRecharge {
        /**
         * The recharge values mirror ActionWithDraw with recharge in place of withdraw. There is
         * no counterpart to ACTION_WITHDRAW_ALL_AMOUNT_CLICK.
         */
        String ACTION_RECHARGE_ENTER = "action_recharge_enter";//进入充值页面
        String ACTION_RECHARGE_LEAVE = "action_recharge_leave";//离开充值页面
        String ACTION_RECHARGE_CONFIRM_CLICK = "action_recharge_confirm_click";//充值页面：点击确认充值
        String ACTION_RECHARGE_AMOUNT_CLICK = "action_recharge_amount_click";//充值页面：点击输入充值金额
        String ACTION_RECHARGE_SELECT_CARD_CLICK = "action_recharge_select_card_click";//充值页面：点击选择银行卡按钮
        String ACTION_RECHARGE_ADD_CARD_CLICK = "action_recharge_add_card_click";//充值页面：点击添加银行卡
        String ACTION_RECHARGE_PWD_INPUT = "action_recharge_pwd_input";//充值页面：输入支付密码
        String ACTION_RECHARGE_RESULT_QUERY_TIMEOUT_CLICK = "action_recharge_result_query_timeout_click";//充值页面：查询充值结果超时弹框点击我知道了按钮
        String ACTION_RECHARGE_RISK_SMS_CLICK = "action_recharge_risk_sms_click";//充值页面：点击风控短信页面确认按钮
    }


    /**
     * Add-card values. The Luhn entries near the end drop the action_ prefix that the other
     * entries use.
     */
    public interface MergeAddCard {
        String ACTION_MERGE_ADD_CARD_ENTER = "action_merge_add_card_enter";//进入添加银行卡页面
        String ACTION_MERGE_ADD_CARD_LEAVE = "action_merge_add_card_leave";//离开添加银行卡页面
        String ACTION_MERGE_ADD_CARD_CLICK_ASSIGN_UNION_PAY = "action_merge_add_card_click_assign_union_pay";//点击指定银联卡绑卡
        String ACTION_MERGE_ADD_CARD_CLICK_SUPPORT_BANK_H5 = "action_merge_add_card_click_support_bank_h5";//点击【支持的银行卡】H5链接
        String ACTION_MERGE_ADD_CARD_CLICK_MORE_BANK = "action_merge_add_card_click_more_bank";//点击【展示更多支持的银行】
        String ACTION_MERGE_ADD_CARD_CLICK_MORE_PROMOTION_INFO = "action_merge_add_card_click_more_promotion_info";//点击【更多优惠信息】跳转V1版活动页
        String ACTION_MERGE_ADD_CARD_CLICK_CAREMA_CARD = "action_merge_add_card_click_carema_card";//点击【拍摄银行卡】
        String ACTION_MERGE_ADD_CARD_SELECT_BANK = "action_merge_add_card_select_bank";//选择银行
        String ACTION_MERGE_ADD_CARD_EXPAND_ONE_CLICK_BANK_LIST = "action_merge_add_card_expand_one_click_bank_list";//[扩量版本]一键绑卡 点击展开银卡卡列表
        String ACTION_MERGE_ADD_CARD_SUBMIT_CARD = "action_merge_add_card_submit_card";//填写银行卡号，点击下一步
        String ACTION_ACCOUNT_OPENED_ENTER = "action_account_opened_enter";//您的账号还未开通弹框
        String ACTION_START_BIND_CARD = "action_start_bind_card";//确认进入绑卡流程
        /**
         * The name says BIND_CARD_BACK, but the value inserts manual
         * (action_manual_bind_card_back).
         */
        String ACTION_BIND_CARD_BACK = "action_manual_bind_card_back";//手动绑卡：点击返回按钮的次数
        String ACTION_RETENTION_CONFIRM = "action_retention_confirm";//确认留下
        String ACTION_RETENTION_CANCEL = "action_retention_cancel";//确认离开
        String LUHN_FAIL_WHEN_PRE_BIND_FAIL = "luhn_fail_when_pre_bind_fail"; // 绑卡异常：预绑卡之后置绑卡fail，Fail原因svcCode为>100036，顺序Luhn验证失败
        String LUHN_FAIL_WHEN_BIND_SUCCESS = "luhn_fail_when_bind_success";// 绑卡异常：最终绑卡成功，但是在线Luhn验证时失败的数量
        String LUHN_FAIL_WHEN_BIND_FAIL = "luhn_fail_when_bind_fail";// 绑卡异常：Fail原因svcCode为>100037，最终绑卡失败，但是在线Luhn验证时失败的数量
    }

    /**
     * The first three values use action_sms_code_, while the resend pair uses
     * PetalPay_event_sms_code_. Filtering on a single prefix would miss one group.
     */
    public interface SmsCode {
        String SMS_CONFIRM = "action_sms_code_confirm";
        String SMS_CANCEL = "action_sms_code_cancel";
        String SMS_FAIL = "action_sms_code_fail";
        String EVENT_SMS_CODE_RESEND_BY_ERROR = "PetalPay_event_sms_code_resend_by_error";//重发验证码-SMS验证码有误
        String EVENT_SMS_CODE_RESEND_BY_COUNTDOWN = "PetalPay_event_sms_code_resend_by_countdown"; //重发验证码-倒计时结束
    }

    /**
     * The constant names omit union, but every value contains more_union_bank.
     */
    public interface UnionMoreBank {
        String ACTION_MORE_BANK_ENTER = "action_more_union_bank_enter";//进入更多银行列表页面
        String ACTION_MORE_BANK_LEAVE = "action_more_union_bank_leave";//离开更多银行列表页面
        String ACTION_MORE_BANK_SELECT_CARD = "action_more_union_bank_select_card";//点击选中银行
    }

    /**
     * These values have no action_ prefix and start directly with assign_union_pay_.
     * ASSIGN_UNION_PAY_FAIL maps to a value ending in failed, not fail.
     */
    public interface AssignUnionPay {
        String ASSIGN_UNION_PAY_ENTER = "assign_union_pay_enter";//进入指定银联卡绑卡页面
        String ASSIGN_UNION_PAY_LEAVE = "assign_union_pay_leave";//离开指定银联卡绑卡页面
        String ASSIGN_UNION_PAY_SUCCESS = "assign_union_pay_success";//指定银联卡绑卡成功
        String ASSIGN_UNION_PAY_FAIL = "assign_union_pay_failed";//指定银联卡绑卡失败
        String ASSIGN_UNION_PAY_SKIP_FACE = "assign_union_pay_skip_face"; //指定银联卡绑卡-跳过人脸识别
        String ASSIGN_UNION_PAY_FACE_FAILED = "assign_union_pay_face_failed";//指定银联卡绑卡-人脸识别失败
        String ASSIGN_UNION_PAY_CLICK_AGREE = "assign_union_pay_click_agree";//指定银联卡绑卡-点击同意协议
        String ASSIGN_UNION_PAY_ACCOUNT_FROZEN = "assign_union_pay_account_frozen";//点击指定银联卡绑卡-您的账户已冻结
    }


    /**
     * The value orders its words as is_query_enterprise, which does not follow the name
     * ACTION_ENTERPRISE_QUERY.
     */
    public interface EnterpriseIntroduction {
        String ACTION_ENTERPRISE_QUERY = "action_is_query_enterprise";
    }

    /**
     * 绑定银联卡
     */
    public interface SelectCardBindUnionPay {
        /**
         * The enter, leave, process and result values here start with bind_union_pay_ and have no
         * action_ prefix. The web, no-card, risk and frozen entries add action_. Check each
         * literal before assuming its form.
         */
        String BIND_UNION_PAY_ENTER = "bind_union_pay_enter";//进入绑定银联卡页面
        String BIND_UNION_PAY_LEAVE = "bind_union_pay_leave";//离开绑定银联卡页面
        String BIND_UNION_PAY_PROCESS = "bind_union_pay_process";//绑定银联卡过程
        String BIND_UNION_PAY_SUCCESS = "bind_union_pay_success";//绑定银联卡成功
        String BIND_UNION_PAY_FAIL = "bind_union_pay_fail";//绑定银联卡失败
        String BIND_UNION_PAY_CLICK_AGREE = "bind_union_pay_click_agree";//点击绑定银联卡的“同意”后计数
        String BIND_UNION_PAY_FACE_FAILED = "bind_union_pay_face_failed";//绑定银卡卡-人脸识别失败
        String BIND_UNION_PAY_SKIP_FACE = "bind_union_pay_skip_face"; //绑定银联卡-跳过人脸识别
        String BIND_UNION_PAY_NEXT = "bind_union_pay_next";//绑定银联卡-点击设置支付密码下一步
        String BIND_UNION_PAY_WEB_BIND_CARD_SUCCESS = "action_bind_union_pay_web_bind_card_success"; //在安全组件填写卡号页面，点击ALL PAY卡卡号成功
        String BIND_UNION_PAY_WEB_BIND_CARD_FAIL = "action_bind_union_pay_web_bind_card_fail"; // 在安全组件填写卡号页面，填写ALL PAY卡卡号失败
        String BIND_UNION_PAY_WEB_BIND_CARD_CANCEL = "action_bind_union_pay_web_bind_card_cancel"; // 在安全组件页面上，点击取消/返回按钮
        /**
         * The name says NO_CARD, but the value is the web bind-card prefix plus _no_card. It
         * therefore shares a prefix with the web success, fail and cancel values.
         */
        String BIND_UNION_PAY_NO_CARD = "action_bind_union_pay_web_bind_card_no_card";  // 入口三：指定银联卡绑卡页面，显示暂无可绑银联卡数量
        String BIND_UNION_PAY_RISK_CHECK = "action_bind_union_pay_risk_check"; //动卡验证
        String BIND_ENTER_MERGE_ADD_CARD_CLICK = "action_bind_enter_merge_add_card_click"; //在银联选卡/绑卡页面点击一下步转入原手动绑卡页
        String BIND_UNION_PAY_INPUT_CARD = "bind_union_pay_input_card"; // 输入银联卡页面(手动输卡)
        String BIND_UNION_PAY_SETTING_COLLECT_PWD_CANCEL = "action_bind_union_pay_setting_collect_pwd_cancel"; // 银联绑定设置密码页面，取消弹框点击【否】
        String BIND_UNION_PAY_INPUT_ELEMENT_INVALID = "bind_union_pay_input_element_invalid";//绑卡 输入要素无效
        String BIND_UNION_PAY_ACCOUNT_FROZEN = "action_bind_union_pay_account_frozen";//绑定银联卡-您的账户已冻结
    }

    /**
     * These values carry no page or dialog segment, so the same string is produced wherever a
     * dialog uses them. CANCEL_ACTION and CONFIRM_ACTION also exist in SignPay and FaceLive with
     * different values.
     */
    public interface CommonDialog {
        String CANCEL_ACTION = "action_cancel_click";
        String CONFIRM_ACTION = "action_confirm_click";
        String BACK_ACTION = "action_back_click";
    }

    /**
     * The start and skip values for the unsign-card dialog. START_ACTION here is
     * action_un_sign_card_dialog_start, not the same string as SignPay.START_ACTION or
     * FaceLive.START_ACTION.
     */
    public interface UnSignCardDialog {
        String START_ACTION = "action_un_sign_card_dialog_start";
        String CLICK_SKIP_ACTION = "action_un_sign_card_dialog_click_skip";

    }

    /**
     * Mixed prefixes: the show-type entries start with action_, while the cancel, success and
     * no-guide entries start with fill_nine_essence_.
     */
    public interface NineEssenceDialog {
        String FILL_NINE_ESSENCE_DIALOG = "action_fill_nine_essence_dialog_show";
        String FILL_NINE_ESSENCE_CANCEL = "fill_nine_essence_cancel";
        String FILL_NINE_ESSENCE_SUCCESS = "fill_nine_essence_success";
        String WILL_EXPIRE_DIALOG = "action_will_expire_dialog_show";
        String HAS_EXPIRE_DIALOG = "action_has_expire_dialog_show";
        String FILL_NINE_ESSENCE_MAIN_PAGE_NOTICE = "action_main_page_fill_nine_essence_dialog_show";
        String FILL_NINE_ESSENCE_NO_GUIDE = "fill_nine_essence_no_guide";

    }

    /**
     * 代扣签约
     */
    public interface SignPay {
        /**
         * Most values extend action_sign_pay_, with OTP steps under action_sign_pay_otp_.
         * CLICK_AGREE_ACTION and CLICK_AGREE_PROTOCOL differ only by the _protocol suffix.
         */
        String START_ACTION = "action_sign_pay_start";
        String START_OTP_ACTION = "action_sign_pay_otp_start";
        String OTP_SUCCESS_ACTION = "action_sign_pay_otp_success";
        String OTP_FAILED_ACTION = "action_sign_pay_otp_failed";
        String SUCCESS = "action_sign_pay_success";
        String CANCEL_OTP_ACTION = "action_sign_pay_otp_cancel";
        String CANCEL_ACTION = "action_sign_pay_cancel";
        String CLICK_AGREE_ACTION = "action_sign_pay_agree";
        String CLICK_AGREE_PROTOCOL = "action_sign_pay_agree_protocol";
        String CLICK_OTP_RETRY_ACTION = "action_sign_pay_otp_click_retry";
        String CLICK_OTP_NEXT_ACTION = "action_sign_pay_otp_click_next";
        String CLICK_OTP_CANCEL_ACTION = "action_sign_pay_otp_click_cancel";


    }

    /**
     * face live
     */
    public interface FaceLive {
        /**
         * Most values extend action_face_live_. The face-data pair uses action_face_data_ instead,
         * and one retry entry uses its own action_face_ form.
         */
        String START_ACTION = "action_face_live_start";
        String RESULT_SUCCESS = "action_face_live_success";
        String RESULT_FAILED = "action_face_live_failed";
        String RESULT_ABORT = "action_face_live_abort";
        String CANCEL_ACTION = "action_face_live_cancel";
        String COME_ACTION = "action_face_live_come";
        String CONFIRM_ACTION = "action_face_live_confirm";
        String MEGVII_RETRY = "action_face_megvii_retry";
        String RESULT_LEAVE = "action_face_live_leave";
        String SHOW_ACTION = "action_face_live_show";

        String FACE_DATA_DEAL_SUCCESS = "action_face_data_deal_success";
        String FACE_DATA_DEAL_FAILED = "action_face_data_deal_failed";

    }

    /**
     * 代扣信息提醒页以及商户列表页
     */
    public interface WithholdTipAndMerc {
        /**
         * Click values for the reminder page and the merchant list. CLICK_MERC_FAILED appends
         * _failed to CLICK_MERC's value.
         */
        String CLICK_PAYMENT_TIP = "action_click_payment_tip";
        String CLICK_MERC = "action_click_merc";
        String CLICK_MERC_FAILED = "action_click_merc_failed";
    }

    /**
     * The two values here, action_click_follow and action_click_cancel, carry no holder-specific
     * segment.
     */
    public interface HWPub {
        String CLICK_FOLLOW = "action_click_follow";
        String CLICK_CANCEL = "action_click_cancel";
    }

    /**
     * 代扣列表页
     */
    public interface WithHoldingListQuery {
        /**
         * ENTER and LEAVE have no action_ prefix. CLICK_WITHHOLDING_SERVICE does, and its value
         * spells with_holding as two words before list.
         */
        String ENTER = "with_holding_list_query_enter";
        String LEAVE = "with_holding_list_query_leave";
        String CLICK_WITHHOLDING_SERVICE = "action_with_holding_list_click_withholding_service";
    }

    /**
     * 代扣详情页
     */
    public interface WithholdDetail {
        /**
         * Withholding detail values share action_withhold_detail_. Note that this holder's ENTER
         * and LEAVE are different strings from WithHoldingListQuery.ENTER and LEAVE.
         */
        String ENTER = "action_withhold_detail_enter";
        /**
         * The value ends in upper-case LEAVE, while ENTER ends in lower-case enter. String.equals
         * and switch labels are case-sensitive, so a lower-case literal will not match this
         * constant.
         */
        String LEAVE = "action_withhold_detail_LEAVE";
        String CLICK_DEDUCTION_RECORD = "action_withhold_detail_click_deduction_record";
        String CLICK_VIEW_PROTOCOLS = "action_withhold_detail_click_view_protocols";
        String CLICK_RESCIND = "action_withhold_detail_click_rescind";
        String CLICK_DEDUCTION_METHOD = "action_withhold_detail_click_deduction_method";
    }

    /**
     * 优惠券/红包界面
     */
    public interface RedCoupon {
        /**
         * There are two separate enter values, one for red packets and one for coupons. The clicks
         * are likewise split between action_red_ and action_coupons_ prefixes.
         */
        String RED_ENTER_ACTION = "action_red_enter";
        String COUPONS_ENTER_ACTION = "action_coupons_enter";
        String CLICK_VIEW_PICKED = "action_red_click_view_pickup";//点击查看已领取
        String CLICK_PICK_UP = "action_red_click_pick_up";//点击立即领取
        String CLICK_ABOUT = "action_red_click_about";//点击关于红包/优惠劵
        String CLICK_TO_USE = "action_coupons_click_to_use";//点击立即使用
        String CLICK_VIEW_USED = "action_coupons_click_view_used";//点击查看已使用
    }

    /**
     * 关于界面
     */
    public interface About {
        /**
         * The About page values. The click entries drop the about segment and use only
         * action_click_, so they share a prefix with AccountsAndSecurity and BankCardOcr.
         */
        String ENTER = "action_about_enter";
        String LEAVE = "action_about_leave";
        String CLICK_SERVICE_AGREEMENT = "action_click_service_agreement"; // 点击服务协议
        String CLICK_PRIVACY_STATEMENT = "action_click_privacy_statement"; // 点击隐私声明
        String CLICK_THIRD_SDK_LIST = "action_click_third_sdk_list"; //点击第三方SDK清单
    }

    /**
     * 账号与安全界面
     */
    public interface AccountsAndSecurity {
        /**
         * The enter and leave values use action_account_, not action_accounts_and_security_.
         */
        String ENTER = "action_account_enter";
        String LEAVE = "action_account_leave";
        String CLICK_PERSONAL_INFO = "action_click_personal_information";//点击个人信息
        /**
         * The name reads REST while the value reads reset (action_click_reset_password).
         */
        String CLICK_REST_PASSWORD = "action_click_reset_password";//点击重置密码
        String CLICK_UPLOAD_ID_NO = "action_click_upload_id_no";//点击已上传证件
        String CLICK_ACCOUNT_LOSS = "action_click_account_loss";//点击账号注销
    }

    /**
     * Declaring a member type named Float means that inside Biz, and in code that imports
     * Biz.Float, the simple name Float resolves to this interface instead of java.lang.Float.
     * Elsewhere, write java.lang.Float in full if you need it there.
     */
    public interface Float {
        String CLICK_FLOAT_CLOSE = "action_click_float_close";
        String CLICK_FLOAT = "action_click_float";
    }

    /**
     * bank_card ocr
     */
    public interface BankCardOcr {
        /**
         * Bank-card OCR screen values. The enter and quit entries use CLICK_ names and values even
         * though they describe entering and leaving the page.
         */
        String CLICK_ENTER_PAGE = "action_click_enter_page";
        String CLICK_QUITE_PAGE = "action_click_quite_page";
        String CLICK_SUPPORT_BANK = "action_click_support_bank";
        String CLICK_OPEN_LIGHT = "action_click_open_light";
        String CLICK_OFF_LIGHT = "action_click_off_light";
        String CLICK_INPUT_BANK_NUMBER = "action_click_input_bank_number";
        /**
         * This is the only value in BankCardOcr without the action_ prefix.
         */
        String INIT_CAMERA_FAILED = "init_camera_failed";
    }

    /**
     * All three values here use the PetalPay_union_pay_auth prefix. The register and result
     * entries add one suffix each to UNION_PAY_AUTH's value.
     */
    public interface UnionPayAuth {
        String UNION_PAY_AUTH = "PetalPay_union_pay_auth";
        String UNION_PAY_AUTH_REGISTER = "PetalPay_union_pay_auth_register";
        String UNION_PAY_AUTH_RESULT = "PetalPay_union_pay_auth_result";
    }

    /**
     * Success and failure share the PetalPay_rec_bind_ prefix and differ only in the last word.
     */
    public interface RecBindCard {
        String BIND_SUCCESS = "PetalPay_rec_bind_success";
        String BIND_FAIL = "PetalPay_rec_bind_fail";
    }

    /**
     * EVENT is a general qrtoken value, while the other four describe single steps. The enter and
     * exit values put the verb before qrtoken rather than after it.
     */
    public interface QrTokenBind {
        String EVENT = "PetalPay_qrtoken_combine_bind";
        String ENTER_BIND = "PetalPay_enter_qrtoken_bind";
        String EXIT_BIND = "PetalPay_exit_qrtoken_bind";
        String REQUEST_BIND_SMS_RESULT = "PetalPay_request_qrtoken_bind_sms";
        String BIND_RESULT = "PetalPay_qrtoken_bind_result";
    }

    /**
     * All values start with action_. The word order varies, for example the switch entry gives
     * action_switch_bank_info_auth.
     */
    public interface BankInfoAuth {
        String BANK_INFO_AUTH_AGREEMENT_ACTION = "action_click_bank_info_auth_agreement";
        String BANK_INFO_SWITCH_BIND_ACTION = "action_switch_bank_info_auth";
        String BANK_INFO_CANCEL_AUTH_ACTION = "action_cancel_bank_info_auth";
        String BANK_INFO_CONFIRM_AUTH_ACTION = "action_confirm_bank_info_auth";
    }

    /**
     * 01随心取 Biz
     */
    public interface SmallFreePwd {
        // 引导弹窗曝光识别无密开通失败（卡不支持免密协议）
        String GUIDE_DIALOG_OPEN_FAILED = "PetalPay_guide_small_free_pwd_dialog_open_failed";
        // 引导弹窗曝光识别无密开通成功，发起开通超时查询验密十分钟协议
        String GUIDE_DIALOG_OPEN_SUCCESS = "PetalPay_guide_small_free_pwd_dialog_open_success";
        // 引导弹窗曝光识别无密开通成功，查询验密十分钟协议结果是开
        String GUIDE_DIALOG_OPEN_TIMEOUT_VERIFY_PWD = "PetalPay_guide_small_free_pwd_dialog_open_timeout_verify_pwd";
        // 小额免密卡列表页曝光“随心取（免输支付密码）”入口
        String MANAGE_ENTRANCE_SHOW = "PetalPay_manage_small_free_pwd_entrance_show";
        // 点击进入管理页
        String CLICK_MANAGE = "PetalPay_click_manage_small_free_pwd";
        // 小额免密管理场景从弹窗dialog开通成功，发起开通结果查询超时场景
        String MANAGE_OPEN_SUCCESS = "PetalPay_manage_small_free_pwd_open_success";
        // 小额免密管理场景从弹窗dialog开通失败
        String MANAGE_OPEN_FAILED = "PetalPay_manage_small_free_pwd_open_failed";
        // 小额免密管理场景发起关闭小额免密协议成功
        String MANAGE_CLOSE_SUCCESS = "PetalPay_manage_small_free_pwd_close_success";
        // 小额免密管理场景发起关闭协议返回不支持关闭特殊异常和返回通用异常
        String MANAGE_CLOSE_FAILED = "PetalPay_manage_small_free_pwd_close_failed";
        // 小额免密管理场景发起修改金额协议成功
        String MANAGE_MODIFY_AMOUNT_SUCCESS = "PetalPay_manage_small_free_pwd_modify_amount_success";
        // 小额免密管理场景修改金额协议异常
        String MANAGE_MODIFY_AMOUNT_FAILED = "PetalPay_manage_small_free_pwd_modify_amount_failed";
        // 点击管理页开通入口
        String CLICK_MANAGE_OPEN = "PetalPay_click_manage_small_free_pwd_open";
        // 点击管理页关闭入口
        String CLICK_MANAGE_CLOSE = "PetalPay_click_manage_small_free_pwd_close";
        // 点击管理页修改金额入口
        String CLICK_MANAGE_MODIFY_AMOUNT = "PetalPay_click_manage_small_free_pwd_modify_amount";
        // 管理场景触发验密十分钟协议结果一直是关的弹窗
        String MANAGE_VERIFY_PWD_DIALOG_SHOW = "PetalPay_manage_small_free_pwd_verify_pwd_dialog_show";
        // 关闭小额免密成功立即验密十分钟协议超时一直是开着的，再次发送关闭协议结果依然是不支持关闭，并用户选择保留
        String MANAGE_CLOSE_RETAIN_DIALOG_SHOW = "PetalPay_manage_small_free_pwd_close_retain_dialog_show";
        // 引导弹窗曝光点击我知道了
        String CLICK_GUIDE_DIALOG_OPEN = "PetalPay_click_guide_small_free_pwd_dialog_open";


    }

    /**
     * Every value here starts with PetalPay_. The two result entries use PetalPay_event_ and the
     * click entries use PetalPay_click_.
     */
    public interface MoreVerify {
        String EVENT_RESET_PASSWORD_RESULT_SUCCESS = "PetalPay_event_reset_password_result_success";
        String EVENT_RESET_PASSWORD_RESULT_FAILED = "PetalPay_event_reset_password_result_failed";
        String CLICK_RESET_DIALOG_RESET_PASSWORD = "PetalPay_click_reset_dialog_reset_password";
        String CLICK_RESET_DIALOG_CLOSE = "PetalPay_click_reset_dialog_close";
        String CLICK_LIVE_FACE_RESET_PASSWORD = "PetalPay_click_live_face_reset_password";
        String CLICK_MORE_VERIFY_FACE = "PetalPay_click_more_verify_face";
        String CLICK_MORE_VERIFY_REAL_NAME = "PetalPay_click_more_verify_real_name";
    }
}
