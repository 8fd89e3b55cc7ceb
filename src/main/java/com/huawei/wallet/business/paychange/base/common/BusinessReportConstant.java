/*
 * Defines only compile-time String constants, grouped into nested types by feature area: one group
 * of shared key names and many groups of action identifiers for account opening, cards, recharge
 * and withdrawal, loans, deposits, repayment and the home page. Nothing here reads or writes them
 * and there is no state; callers reach a value through its nested type, such as
 * BusinessReportConstant.Common.userId. Because each field is static final and set from a literal,
 * the compiler copies its value into every class that uses it, so an edited value reaches callers
 * only after they are recompiled. Several simple names recur in different groups with different
 * strings, so the nested type name is what picks the value.
 */
package com.huawei.wallet.business.paychange.base.common;

/**
 * 运营分析前缀常量
 *
 */

public class BusinessReportConstant
{
    // 公共字段
    public static final class Common {
        /**
         * Shared key names rather than actions; most are snake_case, but the entries from
         * mainChannelId on mix in camelCase strings, and since String equality is case-sensitive,
         * user_id and userId would count as two different keys.
         */
        public static final String viewId = "view_id";
        public static final String sourceId = "source_id";
        public static final String bankId = "bank_id";
        public static final String actionDesc = "action_desc";
        public static final String actionTime = "action_time";
        public static final String phoneType = "phone_type";
        public static final String userId = "user_id";
        public static final String source = "source";
        public static final String openType = "open_type";
        public static final String deviceId = "device_id";

        public static final String clientVersion = "client_version";
        public static final String accountType = "account_type";
        public static final String transactionId = "transaction_id";  // 流水号
        public static final String action = "action";
        public static final String channel = "channel";
        /**
         * The stored string is mainChannel, without the Id suffix of the field name; it is the
         * literal, not the field name, that appears wherever the constant is used, and
         * subChannelId follows the same pattern with subChannel.
         */
        public static final String mainChannelId = "mainChannel"; //业务分析的主渠道
        public static final String subChannelId = "subChannel";  // 业务分析的子渠道
        public static final String activityCode = "activityCode";
        public static final String imei = "imei";
        public static final String certificateType = "certificate_type";  // 证件类型
        public static final String duration = "duration";   // 持续时间
        public static final String liteChosenService = "liteChosenService";
        public static final String passedInSource = "passedInSource";  //调用方source
        public static final String checkPoint = "checkPoint";   // 检查项
    }

    /**
     * These values carry neither an action_ nor a paychange_ prefix, so a search for either prefix
     * will not find them; wallet is a bare word with no group marker in it.
     */
    public static final class EnterPayChangeScenes {
        public static final String payChangeHome = "paychangehome";
        public static final String enterHome = "enter_pay_change_home";
        public static final String wallet="wallet";
    }
    /**
     * Every value here starts with paychange_openaccount_ and has no action_ prefix; getSmsCode,
     * inputPhone and done also exist in OpenCard with different strings, so importing the wrong
     * group changes the string used without any compile error.
     */
    public static final class OpenPayChangeAccount {
        public static final String enter = "paychange_openaccount_enter";
        public static final String clickEid = "paychange_openaccount_click_eid";
        public static final String eidUpload = "paychange_openaccount_eid_upload";
        public static final String chooseArea = "paychange_openaccount_choose_area";
        public static final String inputAddress = "paychange_openaccount_input_address";
        public static final String chooseJob = "paychange_openaccount_choose_job";
        public static final String inputCompany = "paychange_openaccount_input_company";
        public static final String inputCardNum = "paychange_openaccount_input_card_num";
        public static final String inputPhone = "paychange_openaccount_input_phone";
        public static final String getSmsCode = "paychange_openaccount_get_smscode";
        public static final String done = "paychange_openaccount_done";
        public static final String openResult = "paychange_openaccount_open_result";
        public static final String clickSupportBank = "paychange_openaccount_click_support_bank";
    }

    /**
     * Values here begin with balance_ rather than action_paychange_, and the word after it is not
     * written the same way in every entry, so no value can be rebuilt from a shared prefix string;
     * copy each literal exactly as it stands.
     */
    public static final class SignZeroBuyScenes {
        public static final String zeroBuyEnabled = "balance_zerobuy_enabled";
        public static final String rechargeArrive = "balance_zeropbuy_rechange_arrive";
        public static final String rechargeClick = "balance_zeropbuy_rechange_click";
        public static final String rechargeSuccess = "balance_zeropbuy_rechange_success";
        public static final String signArrive = "balance_zeropbuy_sign_arrive";
        public static final String signSuccess = "balance_zeropbuy_sign_success";
        public static final String withdrawal = "balance_zerobuy_withdrawal";
        public static final String withdrawalSuccess = "balance_zerobuy_withdrawal_success";
        public static final String toBeCompletedSignPageShow = "balance_zeropbuy_tobecompleted_signpageshow";
        public static final String toBeCompletedSignClick = "balance_zeropbuy_tobecompleted_sign_click";
        public static final String rechargeToBankClick = "balance_ zeropbuy_rechange_tobank_click";
        public static final String rechargeCopyBankNoClick = "balance_ zeropbuy_rechange_copybankno_click";
    }

    /**
     * Each value is action_paychange_click_ plus an activity-specific suffix; field names and
     * literals are written independently, so renaming a field with an IDE refactoring leaves its
     * string unchanged, and editing a string leaves the field name unchanged.
     */
    public static final class ActivityRedPackageScenes {
        public static final String clickActivityConsume = "action_paychange_click_activity_consume";
        public static final String clickActivityCash = "action_paychange_click_activity_cash";
        public static final String clickAwardUnclaimedRecord = "action_paychange_click_award_unclained_record";
        public static final String clickActivityCashWithdrawResult = "action_paychange_click_activity_cash_withdraw_result";
        public static final String clickActivityAd = "action_paychange_click_activity_ad";
    }

    /**
     * Most values are action_paychange_click_ followed by list_ or repay_ and a suffix;
     * clickSelectType, clickCheckPwd and clickSuccessBtn omit that middle part, and remindDateSet
     * is the only entry here without click_.
     */
    public static final class RepaymentScenes {
        public static final String clickListRecord = "action_paychange_click_list_record";
        public static final String clickListFaq = "action_paychange_click_list_faq";
        public static final String clickListPlan = "action_paychange_click_list_plan";
        public static final String clickListAddCredit = "action_paychange_click_list_add_credit";
        public static final String clickListApplyCredit = "action_paychange_click_list_apply_credit";
        public static final String clickListRepay = "action_paychange_click_list_repay";
        public static final String clickRepayManage = "action_paychange_click_repay_manage";
        public static final String clickRepayApplyCredit = "action_paychange_click_repay_apply_credit";
        public static final String clickRepayRepayment = "action_paychange_click_repay_repayment";
        public static final String clickSelectType = "action_paychange_click_select_type";
        public static final String clickCheckPwd = "action_paychange_click_check_pwd";
        public static final String clickSuccessBtn = "action_paychange_click_success_btn";
        public static final String clickListRecordDetail = "action_paychange_click_list_record_detail";
        public static final String remindDateSet = "action_paychange_remind_date_set";
    }

    /**
     * All five values share action_paychange_upgrade_; four end in _result and upgradeDone ends in
     * _done.
     */
    public static final class AccountUpgradeScenes {
        public static final String upgradeOcrResult = "action_paychange_upgrade_ocr_result";
        public static final String upgradeOtpResult = "action_paychange_upgrade_otp_result";
        public static final String upgradeResult = "action_paychange_upgrade_result";
        public static final String upgradeDone = "action_paychange_upgrade_done";
        public static final String upgradeAddressResult = "action_paychange_upgrade_address_result";
    }

    /**
     * Several suffixes here (finance, deposit, loan, repayment, zerobuy, adlike) also appear in
     * HomePageScenes with homepage_ in place of unopened_, so UnopenedScenes.clickZerobuy and
     * HomePageScenes.clickZerobuy are different strings despite the shared field name.
     */
    public static final class UnopenedScenes {
        public static final String clickOpen = "action_paychange_unopened_click_open";
        public static final String clickFinance = "action_paychange_unopened_click_finance";
        public static final String clickDeposit = "action_paychange_unopened_click_deposit";
        public static final String clickLoan = "action_paychange_unopened_click_loan";
        public static final String clickRepayment = "action_paychange_unopened_click_repayment";
        public static final String clickZerobuy = "action_paychange_unopened_click_zerobuy";
        public static final String clickAdBest = "action_paychange_unopened_click_adbest";
        public static final String clickAdLike = "action_paychange_unopened_click_adlike";
        public static final String clickConcentra = "action_paychange_unopened_click_concentra";
    }

    /**
     * All three values share the action_paychange_fund_subscribe_ prefix.
     */
    public static final class SubscribeScenes {
        public static final String subscribeResult = "action_paychange_fund_subscribe_result";
        public static final String subscribeConfirm = "action_paychange_fund_subscribe_confirm";
        public static final String subscribeChooseBank = "action_paychange_fund_subscribe_choose_bank";
    }

    /**
     * queryDebitInfo and repayPlanQuery are also declared in LoanBorrow; here they resolve to
     * loanrepay_ strings and there to loanborrow_ strings, so the enclosing type decides which one
     * a caller gets.
     */
    public static final class LoanRepay {

        public static final String queryDebitInfo = "action_paychange_loanrepay_query_debit_info";
        public static final String queryRepaymentInfo = "action_paychange_loanrepay_query_repayment_info";
        public static final String repayPlanQuery = "action_paychange_loanrepay_repay_plan_query";
        public static final String nextRepayPlanQuery = "action_paychange_loanrepay_next_repay_plan_query";
        public static final String nextRepayPlanBindCardQuery = "action_paychange_loanrepay_next_repay_plan_bind_card_query";
        public static final String nextRepayAmountQuery = "action_paychange_loanrepay_next_repay_amount_query";
        public static final String nextRepayApply = "action_paychange_loanrepay_next_repay_apply";
        public static final String nextRepayTrailQuery = "action_paychange_loanrepay_next_repay_trail_query";
    }

    public static final class LoanBorrow {
        /**
         * getSmsCode in this group is the loanborrow_ string, distinct from the getSmsCode
         * constants in OpenPayChangeAccount and OpenCard.
         */
        public static final String accountQuery = "action_paychange_loanborrow_account_query";
        public static final String queryRepayNextPlan = "action_paychange_loanborrow_query_repay_nextplan";
        public static final String queryDebitInfo = "action_paychange_loanborrow_query_debit_info";
        public static final String repayPlanQuery = "action_paychange_loanborrow_repay_plan_query";
        public static final String getSmsCode = "action_paychange_loanborrow_get_smscode";
        public static final String verifySmsCode = "action_paychange_loanborrow_verify_smscode";
    }

    public static final class LoanSign {

        /**
         * agreeLicense is also declared in DepositScenes and OpenCard with other strings; a static
         * on-demand import of two of these groups makes a bare agreeLicense ambiguous, which fails
         * compilation at its use and forces qualification.
         */
        public static final String agreeLicense = "action_paychange_loansign_agreelincense";
        public static final String chooseCity = "action_paychange_loansign_choosecity";
        public static final String faceVerify = "action_paychange_loansign_faceverify";
        public static final String loanSignApply = "action_paychange_loansign_loansignapply";
        public static final String codeVerify = "action_paychange_loansign_codeverify";
        public static final String loanSignConfirm = "action_paychange_loansign_loansignconfirm";
    }



    /**
     * The cancel value is a prefix of the cancelCheck value, action_paychange_account_cancel
     * versus action_paychange_account_cancel_check, so a startsWith test for cancel also matches
     * cancelCheck.
     */
    public static final class CloseAccount {
        public static final String cancelCheck = "action_paychange_account_cancel_check";
        public static final String cancel = "action_paychange_account_cancel";
    }


    /**
     * Declared as an interface rather than a class: interface fields are implicitly public static
     * final, so the explicit modifiers change nothing, and a class may implement it to use these
     * names unqualified, which brings agreeLicense into its scope next to any other inherited or
     * imported one.
     */
    public interface DepositScenes {
        public static final String productItemClick = "action_paychange_deposit_product_item_click";
        public static final String agreeLicense = "action_paychange_deposit_agree_license";
        public static final String licenseRead = "action_paychange_deposit_license_read";
        public static final String signClick = "action_paychange_deposit_sign_click";
        public static final String signSuccessClick = "action_paychange_deposit_sign_success_click";
        public static final String mainProductDetail = "action_paychange_deposit_main_product_detail";
        public static final String mainHelp = "action_paychange_deposit_main_help";
        public static final String mainUnsignClick = "action_paychange_deposit_main_unsign_click";
        public static final String mainIncomeClick = "action_paychange_deposit_main_income_click";
        public static final String detailTabClick = "action_paychange_deposit_detail_tab_click";
    }



    /**
     * All thirteen values share action_paychange_accountmanage_; click_ entries, the three detail_
     * entries and plain action words such as activeAccount and copyCard all sit under that one
     * prefix.
     */
    public static final class AccountManageScenes {
        public static final String upgradeAccount = "action_paychange_accountmanage_upgrade_account";
        public static final String clickMobile = "action_paychange_accountmanage_click_mobile";
        public static final String clickBank = "action_paychange_accountmanage_click_bank";
        public static final String clickUserAgreement = "action_paychange_accountmanage_click_user_agreement";
        public static final String clickPolicyLicense = "action_paychange_accountmanage_click_policy_license";
        public static final String clickCancelAccount = "action_paychange_accountmanage_click_cancel_account";
        public static final String activeAccount = "action_paychange_accountmanage_active_account";
        public static final String uploadIdCard = "action_paychange_accountmanage_upload_idcard";
        public static final String unfreezeAccount = "action_paychange_accountmanage_unfreeze_account";
        public static final String copyCard = "action_paychange_accountmanage_copy_card";
        public static final String detailPay = "action_paychange_accountmanage_detail_pay";
        public static final String detailQrcode = "action_paychange_accountmanage_detail_qrcode";
        public static final String detailHotline = "action_paychange_accountmanage_detail_hotline";
    }

    public static final class GarraDorScenes {
        /**
         * The literals use live_detect whatever the field names say; the garraDor value is a
         * prefix of the garraDorProcess value, which matters to any startsWith-style matching.
         */
        public static final String garraDor = "action_paychange_live_detect";
        public static final String garraDorProcess = "action_paychange_live_detect_process";
    }

    public static final class RebindMobileScenes {
        /**
         * The rebindMobile value, action_paychange_rebind_mobile, is a prefix of both other values
         * in this group, so a startsWith test for it also matches getOtp and rebindMobileProcess.
         */
        public static final String getOtp = "action_paychange_rebind_mobile_get_otp";
        public static final String rebindMobile = "action_paychange_rebind_mobile";
        public static final String rebindMobileProcess = "action_paychange_rebind_mobile_process";
    }

    public static final class EidOcrScenes {
        /**
         * The only constant in its group; OpenCard holds related but different strings such as
         * scanEidOcr and clickEidOcrConfirmUpload, so the group chosen decides the string.
         */
        public static final String eidOcrUpload = "action_paychange_eid_ocr_upload";
    }

    /**
     * Ordered by flow under the section comments; most values start with action_paychange_ with no
     * card-specific word, and inputPhone here carries bindcard_, so it differs from
     * OpenCard.inputPhone and OpenPayChangeAccount.inputPhone.
     */
    public static final class AddPayChangeCardScenes {
        // 绑卡流程
        public static final String inputPhone = "action_paychange_bindcard_input_phone";
        public static final String checkCardNumber = "action_paychange_check_card_number";
        public static final String getOtpCode = "action_paychange_get_otp_code";
        public static final String bindCard = "action_paychange_bind_card";
        /**
         * bindCard's string is a prefix of bindCardProcess's, the same pattern as the detection
         * and rebind groups.
         */
        public static final String bindCardProcess = "action_paychange_bind_card_process";

        public static final String clickAdd = "action_paychange_click_add";
        public static final String clickCardItem = "action_paychange_click_card_item";

        // 删卡流程
        public static final String deleteCard = "action_paychange_delete_card";
        /**
         * deleteCard's string is a prefix of both deleteCardOk and deleteCardCancel, so the three
         * are told apart only by the full value.
         */
        public static final String deleteCardOk = "action_paychange_delete_card_ok";
        public static final String deleteCardCancel = "action_paychange_delete_card_cancel";

        // 充值流程
        public static final String rechargeOk = "action_paychange_recharge_ok";
        public static final String rechargeChooseBank = "action_paychange_recharge_choose_bank";
        public static final String rechargeDone = "action_paychange_recharge_done";
        /**
         * These sit under the recharge heading, but their strings contain no recharge_ segment, so
         * selecting values by that segment leaves them out.
         */
        public static final String otpCancel = "action_paychange_otp_cancel";
        public static final String otpNextStep = "action_paychange_otp_next_step";

        // 提现流程
        public static final String withdrawOk = "action_paychange_withdraw_ok";
        /**
         * withdrawChooseBank and rechargeChooseBank differ only in the withdraw_ or recharge_
         * segment.
         */
        public static final String withdrawChooseBank = "action_paychange_withdraw_choose_bank";
        public static final String withdrawDone = "action_paychange_withdraw_done";


        /**
         * Unlike the rest of this group, this value starts with paychange_addcard_ and has no
         * action_ prefix.
         */
        public static final String addCardClickAddCard = "paychange_addcard_click_add_card";
    }

    /**
     * The largest group; it mixes action_paychange_ identifiers with bare product and channel
     * identifiers that follow their own spelling and casing.
     */
    public static final class OpenCard {
        public static final String cameraScan = "action_paychange_camera_scan";
        public static final String backPress = "action_paychange_back_press";
        public static final String inputIdCard = "action_paychange_input_id_card";
        public static final String clickJob = "action_paychange_click_job";
        public static final String idCardOcr = "action_paychange_idcard_ocr";
        public static final String openAccount = "action_paychange_open_account";
        public static final String idCardResource = "action_paychange_id_card_resource";
        public static final String scanAvatar = "action_paychange_scan_avatar";
        public static final String scanAvatarDone = "action_paychange_scan_avatar_done";
        public static final String scanEmblem = "action_paychange_scan_emblem";
        public static final String scanEmblemDone = "action_paychange_scan_emblem_done";
        public static final String scanEidOcr = "action_paychange_scan_eid_ocr";
        public static final String clickEidOcrConfirmUpload = "action_paychange_click_eid_ocr_confirm_upload";
        public static final String noUpload = "action_paychange_no_upload";
        public static final String upload = "action_paychange_upload";
        public static final String done = "action_paychange_done";

        public static final String upgrade = "action_paychange_upgrade";
        public static final String finance = "action_paychange_finance";
        public static final String deposit = "action_paychange_deposit";
        public static final String recharge = "action_paychange_recharge";
        public static final String withdraw = "action_paychange_withdraw";
        public static final String paymentCode = "action_paychange_payment_code";

        /**
         * From here through loanFinancialOpen the values drop the action_paychange_ prefix and
         * share no casing: Fund_financial_open and Loan_financial_open begin upper-case while
         * product_deposit is all lower-case, and a case-sensitive equals would not match
         * fund_financial_open to this constant.
         */
        public static final String fundFinancialOpen = "Fund_financial_open";  // 基金
        /**
         * The value is the bare word open, so it alone carries no group marker; paychangeOpen
         * below differs from it only by the action_paychange_ prefix.
         */
        public static final String open = "open";  // 一键开
        public static final String productDeposit = "product_deposit";  // 存钱
        public static final String productFunds = "product_funds";  //  理财
        public static final String productLoan = "product_loan";  //  借钱
        public static final String productRedpocketOpen = "product_redpocket_open";
        public static final String productVoucherOpen = "product_voucher_open";
        public static final String thirdMallOpen = "third_vmall_open";

        public static final String productZerobuyOpen = "product_zerobuy_open";  //  零钱包
        public static final String productRepaymentOpen = "product_repayment_open";
        public static final String cardFinancialOpen = "HuaweiCard_financial_open";

        public static final String cardLiteOpen = "HuaweiCard_lite_open";

        public static final String loanFinancialOpen = "Loan_financial_open";
        /**
         * Values return to the action_paychange_ prefix here; agreeLicense and chooseBank join
         * their words without underscores.
         */
        public static final String agreeLicense = "action_paychange_agreelincense";
        public static final String chooseBank = "action_paychange_choosebank";

        public static final String checkBankNum = "action_paychange_checkbanknum";
        public static final String eidOtp = "action_paychange_eidotp";
        /**
         * The three personal-info checks differ only in the final level word, high, low or medium;
         * their order here carries no ranking.
         */
        public static final String checkPersonInfoEidHigh = "action_paychange_checkpersoninfo_eid_high";

        public static final String checkPersonInfoEidLow = "action_paychange_checkpersoninfo_eid_low";
        public static final String checkPersonInfoEidMedium = "action_paychange_checkpersoninfo_eid_medium";
        public static final String getSmsCode = "action_paychange_getsmscode";
        public static final String applyInfo = "action_paychange_applyinfo";

        public static final String paychangeOpen = "action_paychange_open";
        /**
         * inputPhone here is action_paychange_input_phone, not the bindcard_ or openaccount_
         * variants of the same field name in other groups.
         */
        public static final String inputPhone = "action_paychange_input_phone";
        public static final String inputBankCardNum = "action_paychange_input_bank_card_num";
        public static final String supportBank = "action_paychange_support_bank";
        public static final String nextStep = "action_paychange_next_step";
    }



    /**
     * Values share action_paychange_homepage_; hideAmount and showAmount differ only in hide_
     * versus show_.
     */
    public static final class HomePageScenes {
        public static final String hideAmount = "action_paychange_homepage_hide_amount";
        public static final String showAmount = "action_paychange_homepage_show_amount";
        public static final String showBill = "action_paychange_homepage_show_bill";
        public static final String clickRecharge = "action_paychange_homepage_click_recharge";
        public static final String clickWithdraw = "action_paychange_homepage_click_withdraw";
        public static final String clickQrcode = "action_paychange_homepage_click_qrcode";
        public static final String clickPay = "action_paychange_homepage_click_pay";
        public static final String clickDeposit = "action_paychange_homepage_click_deposit";
        public static final String clickZerobuy = "action_paychange_homepage_click_zerobuy";
        public static final String clickFinance = "action_paychange_homepage_click_finance";
        public static final String clickLoan = "action_paychange_homepage_click_loan";
        public static final String clickRepayment = "action_paychange_homepage_click_repayment";

        public static final String clickBanner = "action_paychange_homepage_click_banner";
        public static final String clickAdLike = "action_paychange_homepage_click_adlike";

        public static final String clickAccountManage = "action_paychange_homepage_click_account_manage";
        public static final String clickBindCard = "action_paychange_homepage_click_bind_card";
        public static final String clickWelfare = "action_paychange_homepage_click_welfare";
        public static final String clickHelp = "action_paychange_homepage_click_help";
        public static final String clickUpgrade = "action_paychange_homepage_click_upgrade";
        /**
         * clickPopMenu is the last homepage_ entry under action_paychange_; the group's final
         * constant uses action_merge_homepage_ instead.
         */
        public static final String clickPopMenu = "action_paychange_homepage_click_popmenu";

        // 融合场景，首页显示红包
        public static final String mergeShowRedPackage = "action_merge_homepage_show_redpackage";

    }

}
