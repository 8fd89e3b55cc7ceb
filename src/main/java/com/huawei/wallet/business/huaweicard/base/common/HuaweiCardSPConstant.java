/*
 * Defines string constants for the card feature: a flat set on the outer class, plus themed groups
 * in static nested classes such as banner, bill notice, repayment, entity card, limits and
 * personal details. Each field is public static final. Callers therefore read them as
 * HuaweiCardSPConstant.name or HuaweiCardSPConstant.Group.name, with no instance and no shared
 * mutable state. All but one are string literals, which Java treats as compile-time constants and
 * copies into every class that uses them. exchangeableRewardKey is the exception: it is built
 * while the class initializes, by appending the result of PackageUtil.i(BaseCommonContext.a()) to
 * a fixed prefix.
 */
package com.huawei.wallet.business.huaweicard.base.common;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * The class is final, so it cannot be subclassed. Its implicit public constructor still exists,
 * but no instance is needed because every member is static.
 */
public final class HuaweiCardSPConstant {
    /**
     * Field names are camelCase and their values are mostly snake_case. Callers get the value
     * text, not the field name, so changing a value changes the string every caller receives even
     * when the field name stays the same.
     */
    public static final String accountApplyInfo = "huawei_account_apply_info";
    public static final String accountChannel = "huawei_card_account_channel";
    public static final String accountCertifId = "huawei_card_account_certifId";
    public static final String accountName = "huawei_card_account_name";
    /**
     * This value and several others below have no huawei_card_ prefix. Each string is used exactly
     * as written, and nothing in this class adds a prefix.
     */
    public static final String accountNoNew = "account_no_new";
    public static final String accountProm = "huawei_card_account_prom";
    public static final String accountPromUrl = "huawei_card_account_promurl";
    public static final String accountPrelimit = "huawei_card_account_prelimit";
    public static final String accountQueryResult = "huawei_card_account_queryresult";
    public static final String accountRewardPkgId = "huawei_card_account_reward_pkg_id";
    public static final String accountSettingStatus = "huawei_card_account_setting_status";
    public static final String accountSourceId = "huawei_card_account_sourceid";
    public static final String accountStatus = "huawei_card_account_status";
    public static final String accountStatusLost = "huawei_card_account_status_lost";
    public static final String accountType = "huawei_account_type";
    public static final String accountUniId = "huawei_card_account_uniid";
    public static final String accountIdentityStatus = "huawei_card_account_identityStatus";
    public static final String activeMode = "huawei_active_mode";
    public static final String activeTime = "huawei_active_time";
    public static final String allStopServiceInfo = "all_stop_service_info";
    /**
     * This value uses the shorter hcard_ prefix, as pubFollowState does further down. Values in
     * this class do not share one common prefix.
     */
    public static final String approvalAmount = "hcard_approval_amount";
    /**
     * Pairs such as applyCacheDate and applyCacheDateUse, or applyCacheTimes and
     * applyCacheTimesUse, differ only by a _use suffix. The strings must stay distinct for the two
     * fields to stay distinct.
     */
    public static final String applyCacheDate = "huawei_card_apply_cache_date";
    public static final String applyCacheDateUse = "huawei_card_apply_cache_date_use";
    public static final String applyCacheTimes = "huawei_card_apply_cache_times";
    public static final String applyCacheTimesUse = "huawei_card_apply_cache_times_use";
    public static final String applyRetentionCache = "huawei_card_apply_retention_cache";
    public static final String authorizePromotion = "huawei_authorize_promotion";
    public static final String billFragmentChecked = "huawei_card_bill_fragment_checked";
    public static final String billNotice = "huawei_card_bill_notice";
    public static final String billPeriod = "huawei_card_bill_peroid";
    public static final String agreeMsgToUnion = "huawei_card_agree_msg_to_union";
    public static final String rewardRedPoint = "huawei_card_reward_redpoint";
    public static final String zeroQuotaRewardInfo = "zero_quata_reward_info";
    public static final String rewardNewIconDate = "huawei_card_reward_new_icon_date";
    public static final String currentExchangeableReward = "huawei_card_current_exchangeable_reward";
    public static final String getCvvNeedPassword = "huawei_card_get_cvv_need_password";
    public static final String repayReminderDialogQueryDate = "repay_reminder_dialog_query_date";
    public static final String repayReminderDialogQueryTime = "repay_reminder_dialog_query_time";
    public static final String savePasswordTime = "huawei_card_save_password_time";
    public static final String rewardVmallUri = "reward_vmall_uri";
    public static final String rewardSportsAndHealthUri = "reward_sports_and_health_uri";
    public static final String rewardGameUri = "reward_game_uri";
    /**
     * This is not a compile-time constant because it calls methods. The concatenation runs once
     * during class initialization, and the result then stays fixed for as long as the class is
     * loaded. Reading an inlined literal field above does not trigger that initialization, but
     * reading this field does. The call chain must therefore succeed at that moment, or the error
     * surfaces as ExceptionInInitializerError. If the call returns null, Java string concatenation
     * yields the prefix followed by the text null instead of failing.
     */
    public static final String exchangeableRewardKey = ("huawei_card_exchangeable_reward_" + PackageUtil.i(BaseCommonContext.a()));
    public static final String rewardChangeSettingStatus = "huawei_card_reward_change_setting_status";
    public static final String rewardApplyStatus = "huawei_card_reward_apply_status";
    public static final String loanInformation = "loan_information";
    public static final String openFlowerPay = "huaweicard_open_flower_pay";
    public static final String locationInfo = "huawei_card_locationinfo";
    public static final String locationInfoExact = "huawei_card_locationinfo_exact";
    public static final String cashWithdrawalInformation = "cash_withdrawal_information";
    public static final String curBillInformation = "huaweicard_cur_bill_information";
    /**
     * curBillInformationTime is curBillInformation's value plus _time. nxtBillInformation and
     * nxtBillInformationTime follow the same pattern, so each pair shares a stem.
     */
    public static final String curBillInformationTime = "huaweicard_cur_bill_information_time";
    public static final String nxtBillInformation = "huaweicard_nxt_bill_information";
    public static final String nxtBillInformationTime = "huaweicard_nxt_bill_information_time";
    public static final String isSupportZeroQuotaCard = "is_support_zero_quota_card";
    public static final String hasShowSlideGuide = "huawei_card_has_show_slide_guide";
    public static final String openableList = "huawei_card_openable_list";
    public static final String closedMgmTitleList = "huawei_card_closed_mgm_title_list";
    public static final String haveNewCard = "have_new_card";
    public static final String lostDialog = "huawei_card_lost_dialog";
    public static final String hasOpenPay = "huawei_card_has_open_pay";
    public static final String hasSwitched = "huawei_card_has_switched";
    public static final String newCardMode = "new_card_mode";
    public static final String newAccountNo = "new_account_no";
    /**
     * Unlike its neighbours, this field holds the short literal "1" rather than a descriptive
     * snake_case name.
     */
    public static final String valueOne = "1";
    public static final String cardBasicDetail = "huawei_card_basic_detail";
    public static final String cardBank = "huawei_card_bank";
    public static final String thirdBindAccountBank = "hwc_third_bind_account_bank";
    public static final String cardBankList = "huawei_card_bank_list";
    public static final String cardBankUrl = "huawei_card_bank_url";
    public static final String cardEventNotify = "huawei_card_event_notify";
    public static final String cardFaData = "huawei_card_fa_data";
    public static final String cardFaceId = "card_face_id";
    public static final String cardFlag = "huawei_card_flag";
    public static final String cardMenuList = "huawei_card_menu_list";
    public static final String cardNo = "huawei_card_no";
    public static final String cardPic = "huawei_card_pic";
    public static final String cardType = "huawei_card_type";
    public static final String bankAgreement = "huawei_card_bank_agreement";
    public static final String creditAgreement = "huawei_card_credit_agreement";
    public static final String creditOnlineLimit = "huawei_credit_online_limit";
    public static final String creditUrl = "huawei_credit_url";
    public static final String customHotLine = "huawei_custom_hot_line";
    public static final String hbmLicenseState = "hbm_license_state";
    public static final String hbmCheckState = "hbm_check_state";
    public static final String infoReward = "huawei_card_info_reward";
    public static final String isVip = "huawei_card_is_vip";
    public static final String licenseList = "huawei_card_license_list";
    public static final String locationCity = "huawei_card_location_city";
    public static final String locationCityCode = "huawei_card_location_city_code";
    public static final String lockReason = "huawei_lock_reason";
    public static final String mainNotificationInfo = "main_notification_info";
    public static final String mobileNo = "huawei_mobile_no";
    public static final String openingCardUrl = "huawei_card_opening_card_url";
    public static final String pubFollowState = "hcard_pub_follow_state";
    public static final String settingPwdTimeInterval = "huawei_card_setting_pwd_time_interval";
    public static final String settingPwdTimes = "huawei_card_setting_pwd_times";
    public static final String spellName = "huawei_spell_name";
    public static final String userAuthorizationStatus = "user_authorization_status";
    public static final String userAuthorizationProtocol = "user_authorization_Protocol";
    public static final String stopServiceInfo = "stop_service_info";
    public static final String subCardAnnualFeeDetail = "sub_card_annual_fee_detail";
    public static final String subCardCurrentPos = "sub_card_current_pos";
    public static final String subCardReceiveUri = "sub_card_receive_uri";
    public static final String userResponse = "huawei_card_user_response";
    public static final String lastSuccessExpireTime = "last_success_expire_time";
    public static final String step1Phone = "huaweicard_step1_phone";
    public static final String spProgressWaitTime = "sp_progress_wait_time";

    /**
     * Nested groups are static, so members are reached as HuaweiCardSPConstant.Banner.bannerCache
     * with no outer instance. Using a literal from any group never runs the computation behind
     * exchangeableRewardKey.
     */
    public static final class Banner {
        public static final String bannerCache = "huawei_card_banner_cache";
    }

    public static final class PlatinumUpgrade {
        public static final String platinumChangeSettingStatus = "huawei_card_platinum_change_setting_status";
    }

    public static final class RepayInstalment {
        public static final String trialInstalmentCent = "trial_instalment_cent";
        public static final String customAmtCent = "custom_amt_cent";
    }

    /**
     * swipeCardShowNotice uses the huawei_card_ prefix while its siblings use billnotice_. The
     * grouping comes from the nested class, not from a shared value prefix.
     */
    public static final class BillNotice {
        public static final String billNoticeDetailCache = "billnotice_detail_cache";
        public static final String billNoticeDate = "billnotice_date";
        public static final String billNoticeRepayLimit = "billnotice_repay_limit";
        public static final String billNoticeSmartDeduction = "billnotice_smart_duduction";
        public static final String billNoticeRepayFlag = "billnotice_repay_flag";
        public static final String swipeCardShowNotice = "huawei_card_swipe_card_show_notice";
    }

    public static final class BankFunction {
        public static final String bankFunctionSet = "huawei_card_bank_function_set";
    }

    /**
     * The grouping is by nested class only. The three values here share the huawei_card_ prefix
     * with many fields in other groups and on the outer class.
     */
    public static final class CardCustomization {
        public static final String faceDeleteBind = "huawei_card_face_delete_bind";
        public static final String isSyncPath = "huawei_card_is_sync_path";
        public static final String switchNumRecommendResponse = "huawei_card_switch_num_recommend_response";
    }

    public static final class HuaweiCardAddPay {
        public static final String addToPayShowDialog = "huawei_card_add_to_pay_show_dialog";
        public static final String hasAddToPay = "huawei_card_has_add_to_pay";
    }

    public static final class Notice {
        public static final String noticeDisplay = "huawei_card_notice_display";
        public static final String noticeListCache = "huawei_card_notice_list_cache";
        public static final String noticeSupport = "huawei_card_notice_support";
    }

    public static final class Personal {
        public static final String personalAddressType = "huawei_card_personal_addressType";
        public static final String personalCompanyAddress = "huawei_card_personal_companyAddress";
        public static final String personalEmailAddress = "huawei_card_personal_emailAddress";
        public static final String personalEmailAddressClick = "huawei_card_personal_emailAddress_click";
        public static final String personalHomeAddress = "huawei_card_personal_homeAddress";
        public static final String personalVaildFlag = "huawei_card_personal_vaildFlag";
    }

    /**
     * Every value in this group starts with huawei_card_financial_, so each field name maps
     * directly onto its value's suffix.
     */
    public static final class FinancialRepayValue {
        public static final String financialCancelLimitList = "huawei_card_financial_cancel_limit_list";
        public static final String financialIsOpened = "huawei_card_financial_is_opened";
        public static final String financialLastRevenue = "huawei_card_financial_last_revenue";
        public static final String financialLastRevenueCheckTime = "huawei_card_financial_last_revenue_check_time";
        public static final String financialLastTwoNodes = "huawei_card_financial_last_two_nodes";
        public static final String financialRepaySettingStatus = "huawei_card_financial_repay_setting_status";
        public static final String financialShowCoinFundEnter = "huawei_card_financial_show_coin_fund_enter";
        public static final String financialShowCouponEnter = "huawei_card_financial_show_coupon_enter";
        public static final String financialShowWelTitle = "huawei_card_financial_show_wel_title";
    }

    /**
     * repayCoinBankList's value keeps an uppercase C, and repayIssuerInfos' value keeps camelCase.
     * These strings are case-sensitive exactly as written.
     */
    public static final class RepayValue {
        public static final String autoRepaySettingStatus = "huawei_card_auto_repay_setting_status";
        public static final String entitySettingStatus = "huawei_card_entity_setting_status";
        public static final String repayBankList = "huawei_card_repay_bank_list";
        public static final String repayCoinBankList = "huawei_card_repay_Coin_bank_list";
        public static final String repayInterest = "huawei_card_repay_interest";
        public static final String repayIssuerInfos = "huawei_card_repay_issuerInfos";
        public static final String repayQuery = "huawei_card_repay_query";
    }

    public static final class EntityCardValue {
        public static final String entityActiveStatus = "huawei_card_entity_active_status";
        public static final String entityCardApply = "huawei_card_entity_card_apply";
        public static final String entityCardDetail = "huawei_card_entity_card_detail";
        public static final String entityCardExpressCompanyName = "huawei_card_entity_card_expresscompanyname";
        public static final String entityCardExpressNo = "huawei_card_entity_card_expressno";
    }

    /**
     * Values in this group carry a support_ prefix without huawei_card_, and supportLoadLocation's
     * value keeps camelCase.
     */
    public static final class Support {
        public static final String supportHuaweiCard = "support_huaweicard";
        public static final String supportLoadLocation = "support_loadLocation";
        public static final String supportLoginStatus = "support_login_status";
        public static final String supportTime = "support_time";
    }

    public static final class CashBackValue {
        public static final String amtCashBack = "huawei_card_amt_cash_back";
        public static final String totalCashBack = "huawei_card_total_cash_back";
    }

    /**
     * subCardValidLimit's value starts with huawei_sub_card_, unlike its huawei_card_ siblings, so
     * it cannot be found by searching on that shared prefix.
     */
    public static final class LimitValue {
        public static final String changeLimit = "huawei_card_change_limit";
        public static final String manageLimit = "huawei_card_manage_limit";
        public static final String offlineLimit = "huawei_card_offline_limit";
        public static final String totalLimit = "huawei_card_total_limit";
        public static final String validLimit = "huawei_card_valid_limit";
        public static final String subCardValidLimit = "huawei_sub_card_valid_limit";
    }
}
