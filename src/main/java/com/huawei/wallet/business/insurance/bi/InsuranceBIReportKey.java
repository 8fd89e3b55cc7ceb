/*
 * Event name strings for insurance BI reports, passed as the event key to
 * WalletReportUtil.reportBIEvent. openProductEvent is the one used by
 * BusinessBiUtil.reportOpenProduct. The nested CategoryProductBIReportKey groups three more names,
 * kept apart from the top-level ones.
 */
package com.huawei.wallet.business.insurance.bi;

/**
 * InsuranceBIReportKey
 *
 */
public class InsuranceBIReportKey {

    public static final String allPolicyClickEvent = "insur_all_policy_click";

    public static final String hisPolicyClickEvent = "insur_his_policy_click";

    public static final String policyDetailClickEvent = "insur_policy_detail_click";

    public static final String policyBasicClickEvent = "insur_policy_basic_click";

    public static final String policyContentClickEvent = "insur_policy_content_click";

    public static final String enterFromEvent = "insur_enter_from";

    public static final String insuranceGuideClickEvent = "insur_insurance_guide_click";

    public static final String selectedInsuranceClickEvent = "insur_selected_insurance_click";

    public static final String activityMaskingClickEvent = "insur_activity_masking_click";

    public static final String dailyActiveUserEvent = "insur_daily_active_user";

    public static final String openProductEvent = "insur_open_product";

    public static class CategoryProductBIReportKey {
        public static final String sortSbrEnterEvent = "insur_sort_sbr_enter";
        public static final String selectedSbrEnterEvent = "insur_selected_sbr_enter";
        public static final String moreButtonClickEvent = "insur_more_button_click";
    }
}
