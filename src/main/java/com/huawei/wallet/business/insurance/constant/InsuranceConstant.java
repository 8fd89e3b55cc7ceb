/*
 * Collects the insurance feature's shared string constants: request and parameter keys, cache and
 * stored-value keys, end-marker strings, source names and fixed flag values. Each member is a
 * static final String set from a literal, so it is a compile-time constant that Java copies into
 * every class that reads it; after changing a value, those classes must be recompiled too.
 */
package com.huawei.wallet.business.insurance.constant;

public class InsuranceConstant {

    /**
     * The six end markers here and below share the form "wallet_insurance_<section>_end"; keep any
     * new one distinct, because two equal markers cannot be told apart by comparison.
     */
    public static final String classEndMarker = "wallet_insurance_class_end";
    public static final String promotionSourceKey = "promotionSource";
    public static final String zeroValue = "0";
    public static final String bottomBrandCacheKey = "insurance_bottom_brand";
    public static final String policyListFlagKey = "policy_list_flg";
    public static final String categoryEndMarker = "wallet_insurance_category_end";
    public static final String bannerEndMarker = "wallet_insurance_banner_end";
    public static final String companyKey = "company";
    public static final String insurPrdIdKey = "insur_prd_id";
    public static final String insuranceDoubleClickKey = "insuranceDoubleClick";
    public static final String policyStatusKey = "policyStatus";
    /**
     * Held as a String, not a number: compared as text, "1.10" sorts before "1.2", so parse it
     * before any numeric comparison.
     */
    public static final String versionCode = "1.2";
    public static final String buttonType = "button";
    public static final String bannerCacheKey = "insurance_banner";
    public static final String insuranceServiceId = "10000001";
    public static final String typeKey = "type";
    public static final String policyServiceBannerSpKey = "insurance_policy_service_banner_sp";
    public static final String subChannelKey = "subChannel";
    public static final String versionKey = "version";
    public static final String extendKey = "extend";
    public static final String urlDictionaryName = "InsuranceUrlDic";
    public static final String guessCacheKey = "insurance_guess_what_you_need";
    public static final String casesCacheKey = "insurance_cases";
    /**
     * trueValue, activeValue and onValue all equal "1", so a check against the value alone cannot
     * tell which of the three was meant.
     */
    public static final String trueValue = "1";
    public static final String serviceBannerSpKey = "insurance_service_banner_sp";
    public static final String walletSource = "wallet";
    public static final String classroomMoreUrlName = "InsuranceClassroomMoreUrl";
    public static final String source = "source";
    public static final String mainChannelKey = "mainChannel";
    public static final String productIdKey = "productId";
    public static final String allPolicyBannerCacheKey = "all_policy_banner";
    public static final String h5Name = "h5";
    public static final String insurPrdChannelKey = "insur_prd_channel";
    public static final String guessEndMarker = "wallet_insurance_guess_end";
    public static final String activeValue = "1";

    public static final String pushSource = "push";
    public static final String imeiPermissionSpKey = "get_IMEI_permission_success_sp";
    public static final String classroomCacheKey = "insurance_classroom";
    public static final String recommendEndMarker = "wallet_insurance_recommend_end";
    public static final String casesEndMarker = "wallet_insurance_cases_end";
    public static final String activityCodeKey = "activityCode";
    public static final String productChannelKey = "productChannel";
    public static final String insuranceNameKey = "insuranceName";
    /**
     * The prefix already ends with '/', so a path appended directly gives "#h5/path" with no extra
     * separator needed.
     */
    public static final String h5UrlPrefix = "#h5/";

    public static final String serviceBannerCacheTimeSpKey = "insurance_service_banner_cache_time_sp";
    public static final String onValue = "1";
    public static final String allName = "all";
    public static final String homeName = "home";
    /**
     * Equal in value to walletSource, so comparisons cannot distinguish the two.
     */
    public static final String walletName = "wallet";
}
