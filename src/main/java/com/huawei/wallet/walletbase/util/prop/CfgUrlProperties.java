/*
 * Serves entries of the cfg.properties asset as strings by passing a fixed key to
 * PropertiesUtil.getProperty, which opens and parses the asset again on every call, so nothing is
 * cached and each entry costs one file read. Some getters choose between two keys with a
 * PhoneDeviceUtil check. The privacy-style getters join a prefix entry and a page entry, and pick
 * the prefix from the service country code of AccountManager's current account. The one-line
 * methods near the end only forward to other getters, so they inherit those getters' key choice
 * and null rules.
 */
package com.huawei.wallet.walletbase.util.prop;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Holds no state and every member is static; each String constant is a key inside cfg.properties
 * rather than an address, so editing a constant changes which line of the asset is read.
 */
public class CfgUrlProperties {
    public static final String AD_SETTING_LEARN_MORE_URL = "url_adsetting_learn_more";

    public static final String CHINA_UNION_QRCODE_FLAG = "china_union_qrcode_flag";

    /**
     * Same text as PropertiesUtil.CONFIG_FILE_NAME, but the two are separate literals and each
     * class reads the one it declares.
     */
    public static final String CONFIG_FILE_NAME = "cfg.properties";

    public static final String CONSUMER_LEGAL_PRIVACY_KEY = "hW_consumer_legal_privacy";

    public static final String CONTENT_CENTER_URL = "url_contentcenter";

    /**
     * The prefix entries are not full page addresses: getPrivacyUrlWithPrefix and
     * getThirdPartyPrivacyUrl append a page entry to one of them.
     */
    public static final String COMMON_PRIVACY_URL_PREFIX = "common_privacy_url_prefix";

    public static final String COMMON_PRIVACY_URL_PREFIX_RU =
            "common_privacy_url_prefix_for_ru";

    public static final String COMMON_THIRD_PRIVACY_URL_PREFIX =
            "common_3th_privacy_url_prefix";

    public static final String DRIVER_LICENSE_AUTH_TOKEN =
            "license_driver_authorization_token";

    public static final String DRIVING_LICENSE_AUTH_TOKEN =
            "license_driving_authorization_token";

    public static final String EPIDEMIC_CARD_AUTH_TOKEN =
            "license_epidemic_prevention_card_authorization_token";

    public static final String FASTAPP_NEW_SIGN = "fastapp_new_sign";

    public static final String FASTAPP_OLD_SIGN = "fastapp_old_sign";

    public static final String HK_MACAO_LICENSE_AUTH_TOKEN =
            "license_hk_and_macao_authorization_token";

    public static final String HMS_CONTACT_LIST_SCOPE = "hms_scope_account_contactlist";

    public static final String HTTP_HOST_NAME = "http_host_name";

    public static final String HUAWEI_QRCODE_FLAG = "huawei_qrcode_flag";

    public static final String HUAWEI_CARD_CHANGE_DETAIL_URL = "url_huaweicard_change_detail";

    public static final String ID_CARD_AUTH_TOKEN = "license_idcard_authorization_token";

    public static final String OTHER_LICENSE_AUTH_TOKEN =
            "license_other_authorization_token";

    public static final String OTHER_ENTITY_AUTH_TOKEN =
            "other_entity_authorization_token";

    public static final String PASSPORT_AUTH_TOKEN =
            "license_passport_authorization_token";

    public static final String PAY_CHANGE_DETAIL_URL = "url_paychange_change_detail";

    public static final String PASS_DEFAULT_IMAGE_PREFIX = "url_pass_default_image_prefix";

    public static final String PAY_CHANGE_AGREEMENT_URL = "url_paychange_agreement";

    public static final String PAY_CHANGE_PRIVACY_AGREEMENT_URL =
            "url_paychange_privacy_privacy_agreement";

    public static final String HUAWEI_CARD_AGREEMENT_URL = "url_huaweicard_agreement";

    public static final String HUAWEI_CARD_AGREEMENT_THIRD_URL = "url_huaweicard_agreement_third";

    public static final String HUAWEI_CARD_PRIVACY_URL = "url_huaweicard_privacy_agreement";

    public static final String HUAWEI_CARD_PRIVACY_THIRD_URL = "url_huaweicard_privacy_agreement_third";

    public static final String PETAL_PAY_AGREEMENT_URL = "url_petalpay_agreement";

    public static final String PETAL_PAY_PRIVACY_URL = "url_petalpay_privacy_agreement";

    public static final String PETAL_PAY_AGREEMENT_THIRD_URL = "url_petalpay_agreement_third";

    public static final String PETAL_PAY_PRIVACY_THIRD_URL = "url_petalpay_privacy_agreement_third";

    public static final String PA_CHANGE_AGREEMENT_URL = "url_pachange_agreement";

    public static final String PA_CHANGE_AGREEMENT_THIRD_URL = "url_pachange_agreement_for_third_party_phone";

    public static final String PA_CHANGE_PRIVACY_URL = "url_pachange_privacy_statement";

    public static final String PA_CHANGE_PRIVACY_THIRD_URL = "url_pachange_privacy_statement_for_third_party_phone";

    public static final String PERSONALIZED_SETTING_SUBTITLE_URL =
            "url_personalized_setting_subtitle";

    public static final String PETAL_CHANGE_DETAIL_URL = "url_petal_change_detail";

    public static final String PETAL_CHANGE_DETAIL_THIRD_URL =
            "url_petal_change_detail_third";

    public static final String PETAL_PAY_STOP_SERVICE = "petal_pay_stop_service";

    public static final String PETAL_LOAN_AGREEMENT_URL = "url_petalloan_agreement";

    public static final String PETAL_LOAN_PRIVACY_URL = "url_petalloan_privacy_agreement";

    public static final String PRIVACY_STATEMENT_URL = "url_privacy_statement";

    public static final String PRIVACY_STATEMENT_THIRD_PARTY_URL =
            "url_privacy_statement_for_third_party_phone";

    public static final String RECHARGE_AGREEMENT_URL = "url_recharge_agreement";

    public static final String REAL_NAME_CTF_TYPE = "author_real_name_ctftype";

    public static final String REAL_NAME_IDENTITY = "author_real_name_identity";

    public static final String REAL_NAME_IDENTITY_ANONYMOUS =
            "author_real_name_identity_anonymous";

    public static final String REAL_NAME_LEVEL = "author_real_name_level";

    public static final String REAL_NAME_STATE = "author_real_name_state";

    public static final String REAL_NAME_UPDATE_TIME = "author_real_name_update_time";

    public static final String SCAN_MEMBERSHIP_AUTH_TOKEN =
            "scan_membership_authorization_token";

    public static final String TICKET_RECEIPT_AUTH_TOKEN =
            "ticket_receipt_authorization_token";

    public static final String WALMART_GIFT_AUTH_TOKEN =
            "walmart_gift_sub_authorization_token";

    public static final String UPFAST_REPAYMENT_DEEPLINK =
            "upfast_repayment_deeplink";

    public static final String UPFAST_REPAYMENT_SIGN = "upfast_repayment_sign";

    public static final String UNION_SHIELD_SIGN = "union_shield_sign";

    public static final String USER_AGREEMENT_URL = "url_user_agreement";

    public static final String USER_AGREEMENT_THIRD_PARTY_URL =
            "url_user_agreement_for_third_party_phone";

    public static final String WALLET_AGREEMENT_UPDATE_URL = "url_wallet_agreement_update_detail";

    public static final String WALLET_PERSONAL_INFO_URL = "url_wallet_gather_personal_info";

    public static final String ZHOUJI_DEEPLINK_URL = "url_deeplink_zhouji";

    public static final String ZHOUJI_FASTVIEW_SIGN = "zhouji_fastview_sign";

    /**
     * Typical single-key getter that returns the entry text. It returns an empty string when the
     * context or its assets are null or the asset cannot be read, and null when the asset loads
     * but lacks the key.
     */
    public static String getAdSettingLearnMoreUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, AD_SETTING_LEARN_MORE_URL);
    }

    public static String getChinaUnionQrcodeFlag(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, CHINA_UNION_QRCODE_FLAG);
    }

    public static String getConsumerLegalPrivacyKey(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, CONSUMER_LEGAL_PRIVACY_KEY);
    }

    public static String getContentCenterUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, CONTENT_CENTER_URL);
    }

    public static String getDriverLicenseAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, DRIVER_LICENSE_AUTH_TOKEN);
    }

    public static String getDrivingLicenseAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, DRIVING_LICENSE_AUTH_TOKEN);
    }

    public static String getEpidemicCardAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, EPIDEMIC_CARD_AUTH_TOKEN);
    }

    public static String getFastappNewSign(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, FASTAPP_NEW_SIGN);
    }

    public static String getFastappOldSign(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, FASTAPP_OLD_SIGN);
    }

    public static String getHkMacaoLicenseAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, HK_MACAO_LICENSE_AUTH_TOKEN);
    }

    public static String getHmsContactListScope(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, HMS_CONTACT_LIST_SCOPE);
    }

    public static String getHttpHostName(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, HTTP_HOST_NAME);
    }

    /**
     * Devices for which PhoneDeviceUtil.isOtherPhone() is true get the _third variant of the entry
     * and all others get the plain one; neither branch adds a prefix.
     */
    public static String getHuaweiCardAgreementUrl(Context context){
        if(PhoneDeviceUtil.isOtherPhone()){
            return  PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, HUAWEI_CARD_AGREEMENT_THIRD_URL);
        }
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,HUAWEI_CARD_AGREEMENT_URL);
    }

    public static String getHuaweiCardChangeDetailUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                HUAWEI_CARD_CHANGE_DETAIL_URL);
    }

    /**
     * Uses the same device split as getHuaweiCardAgreementUrl, here between the two privacy
     * entries.
     */
    public static String getHuaweiCardPrivacyUrl(Context context){
        if(PhoneDeviceUtil.isOtherPhone()){
            return  PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                    HUAWEI_CARD_PRIVACY_THIRD_URL);
        }
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, HUAWEI_CARD_PRIVACY_URL);
    }

    public static String getHuaweiQrcodeFlag(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, HUAWEI_QRCODE_FLAG);
    }

    public static String getIdCardAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, ID_CARD_AUTH_TOKEN);
    }

    public static String getOtherEntityAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, OTHER_ENTITY_AUTH_TOKEN);
    }

    public static String getOtherLicenseAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, OTHER_LICENSE_AUTH_TOKEN);
    }

    public static String getPassDefaultImagePrefix(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, PASS_DEFAULT_IMAGE_PREFIX);
    }

    public static String getPassportAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, PASSPORT_AUTH_TOKEN);
    }

    public static String getPayChangeDetailUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, PAY_CHANGE_DETAIL_URL);
    }

    /**
     * Reads the entry with no device check; getPachangeAgreementUrl uses it as its branch for
     * devices that are not third-party.
     */
    public static String getPaychangeAgreementUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, PAY_CHANGE_AGREEMENT_URL);
    }

    public static String getPaychangePrivacyAgreementUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                PAY_CHANGE_PRIVACY_AGREEMENT_URL);
    }

    /**
     * On third-party devices this reads url_pachange_agreement_for_third_party_phone. On other
     * devices it falls back to the url_paychange_agreement entry through getPaychangeAgreementUrl,
     * so the url_pachange_agreement key is not read on this path.
     */
    public static String getPachangeAgreementUrl(Context context){
        if(PhoneDeviceUtil.isOtherPhone()){
            return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                    PA_CHANGE_AGREEMENT_THIRD_URL);
        }
        return getPaychangeAgreementUrl(context);
    }

    /**
     * Mirrors getPachangeAgreementUrl: on other devices it falls back to the
     * url_paychange_privacy_privacy_agreement entry, not to url_pachange_privacy_statement.
     */
    public static String getPachangePrivacyUrl(Context context){
        if(PhoneDeviceUtil.isOtherPhone()){
            return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                    PA_CHANGE_PRIVACY_THIRD_URL);
        }
        return getPaychangePrivacyAgreementUrl(context);
    }

    public static String getPersonalizedSettingSubtitleUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                PERSONALIZED_SETTING_SUBTITLE_URL);
    }

    /**
     * Unlike the other device-split getters, this one passes the caller's context to
     * PhoneDeviceUtil.isOtherPhoneWithContext instead of calling the no-argument isOtherPhone.
     */
    public static String getPetalChangeDetailUrl(Context context) {
        if (PhoneDeviceUtil.isOtherPhoneWithContext(context)) {
            return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                    PETAL_CHANGE_DETAIL_THIRD_URL);
        }
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, PETAL_CHANGE_DETAIL_URL);
    }

    public static String getPetalLoanAgreementUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, PETAL_LOAN_AGREEMENT_URL);
    }

    public static String getPetalLoanPrivacyUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, PETAL_LOAN_PRIVACY_URL);
    }

    /**
     * Third-party devices get the _third agreement entry; either way the raw entry comes back with
     * no prefix.
     */
    public static String getPetalPayAgreementUrl(Context context){
        if(PhoneDeviceUtil.isOtherPhone()){
            return  PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                    PETAL_PAY_AGREEMENT_THIRD_URL);
        }
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                PETAL_PAY_AGREEMENT_URL);
    }

    public static String getPetalPayPrivacyUrl(Context context){
        if(PhoneDeviceUtil.isOtherPhone()){
            return  PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                    PETAL_PAY_PRIVACY_THIRD_URL);
        }
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                PETAL_PAY_PRIVACY_URL);
    }

    public static String getPetalPayStopService(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, PETAL_PAY_STOP_SERVICE);
    }

    /**
     * Returns a prefix joined to the url_privacy_statement entry, with the prefix chosen by
     * account country. getThirdPartyPrivacyUrl reads the same page entry but always uses the
     * third-party prefix.
     */
    public static String getPrivacyStatementUrl(Context context){
        return getPrivacyUrlWithPrefix(context,PRIVACY_STATEMENT_URL);
    }

    public static String getRealNameCtfType(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, REAL_NAME_CTF_TYPE);
    }

    public static String getRealNameIdentity(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, REAL_NAME_IDENTITY);
    }

    public static String getRealNameIdentityAnonymous(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                REAL_NAME_IDENTITY_ANONYMOUS);
    }

    public static String getRealNameLevel(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, REAL_NAME_LEVEL);
    }

    public static String getRealNameState(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, REAL_NAME_STATE);
    }

    public static String getRealNameUpdateTime(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                REAL_NAME_UPDATE_TIME);
    }

    public static String getRechargeAgreementUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                RECHARGE_AGREEMENT_URL);
    }

    /**
     * Generic lookup for keys without their own getter. A null or empty key returns an empty
     * string at once without opening the asset, while an unknown non-empty key loads the asset and
     * returns null.
     */
    public static String getUrlByKey(Context context, String keyName) {
        if (TextUtils.isEmpty(keyName)) {
            return "";
        }
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, keyName);
    }

    /**
     * Joins the third-party prefix entry and the privacy statement entry with no device or country
     * check, which costs two separate reads of the asset.
     */
    public static String getThirdPartyPrivacyUrl(Context context) {
        String prefix = PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                COMMON_THIRD_PRIVACY_URL_PREFIX);
        String privacyUrl = PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                PRIVACY_STATEMENT_URL);
        return prefix + privacyUrl;
    }

    /**
     * The url argument is a key, not an address: it names the page entry whose value follows the
     * prefix. The country code is read twice from getAccountInfo2(). Only the exact upper-case
     * string RU selects the RU prefix; null, empty or any other code, including lower-case ru,
     * takes the common prefix.
     */
    public static String getPrivacyUrlWithPrefix(Context context,String url) {
        // Accounts served from Russia use a dedicated privacy URL prefix
        if(!TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())
                && "RU".equals(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())){
            // In this branch the prefix comes from common_privacy_url_prefix_for_ru and the page
            // from the caller's key.
            String prefix = PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                    COMMON_PRIVACY_URL_PREFIX_RU);
            String privacyUrl = PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                    url);
            return prefix + privacyUrl;
        }
        // Default branch, also taken when the account has no country code. Example: a prefix entry
        // "A/" and a page entry "b" give "A/b". If either lookup returns null for a missing key,
        // Java string concatenation writes it as the text null.
        String prefix = PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, COMMON_PRIVACY_URL_PREFIX);
        String privacyUrl = PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, url);
        return prefix + privacyUrl;
    }

    public static String getScanMembershipAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                SCAN_MEMBERSHIP_AUTH_TOKEN);
    }

    public static String getTicketReceiptAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                TICKET_RECEIPT_AUTH_TOKEN);
    }

    public static String getUnionShieldSign(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, UNION_SHIELD_SIGN);
    }

    public static String getUpfastRepaymentDeeplink(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                UPFAST_REPAYMENT_DEEPLINK);
    }

    public static String getUpfastRepaymentSign(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, UPFAST_REPAYMENT_SIGN);
    }

    /**
     * On third-party devices this returns the raw url_user_agreement_for_third_party_phone entry
     * with no prefix. On other devices the url_user_agreement entry goes through
     * getPrivacyUrlWithPrefix and so depends on the account's country.
     */
    public static String getUserAgreementUrl(Context context) {
        if(PhoneDeviceUtil.isOtherPhone()){
            return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                    USER_AGREEMENT_THIRD_PARTY_URL);
        }
        return getPrivacyUrlWithPrefix(context,USER_AGREEMENT_URL);
    }

    /**
     * This getter and getWalletPersonalInfoUrl both return the account-country prefix followed by
     * their page entry.
     */
    public static String getWalletAgreementUpdateUrl(Context context) {
        return getPrivacyUrlWithPrefix(context,WALLET_AGREEMENT_UPDATE_URL);
    }

    public static String getWalletPersonalInfoUrl(Context context) {
        return getPrivacyUrlWithPrefix(context,WALLET_PERSONAL_INFO_URL);
    }

    public static String getWalmartGiftAuthToken(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME,
                WALMART_GIFT_AUTH_TOKEN);
    }

    public static String getZhoujiDeeplinkUrl(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, ZHOUJI_DEEPLINK_URL);
    }

    public static String getZhoujiFastviewSign(Context context) {
        return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, ZHOUJI_FASTVIEW_SIGN);
    }

    // Other names under which callers read the same entries.
    public static String getPayChangeAgreementUrl(Context context) { return getPachangeAgreementUrl(context); }
    /**
     * Goes through getPachangePrivacyUrl, so the device check applies.
     */
    public static String getPayChangePrivacyUrl(Context context) { return getPachangePrivacyUrl(context); }
    /**
     * Has no device split and always reads the url_paychange_privacy_privacy_agreement entry.
     */
    public static String getPaychangeLicensePolicyUrl(Context context) { return getPaychangePrivacyAgreementUrl(context); }
    public static String getGiftCardAuthToken(Context context) { return getWalmartGiftAuthToken(context); }
    public static String getUrlPassDefaultImagePrefix(Context context) { return getPassDefaultImagePrefix(context); }
    /**
     * getProperty and getValue follow getUrlByKey's rules: an empty key gives an empty string and
     * an unknown key gives null. Unlike PropertiesUtil.getProperty, the file is fixed to
     * cfg.properties here.
     */
    public static String getProperty(Context context, String keyName) { return getUrlByKey(context, keyName); }
    public static String getValue(Context context, String keyName) { return getUrlByKey(context, keyName); }
    public static String getDiContentUrl(Context context) { return getContentCenterUrl(context); }
    /**
     * getPolicyUrl, getPolicyStatementUrl and getServicePrivacyStatementUrl all resolve to the
     * same country-prefixed privacy statement.
     */
    public static String getPolicyUrl(Context context) { return getPrivacyStatementUrl(context); }
    public static String getPolicyStatementUrl(Context context) { return getPrivacyStatementUrl(context); }
    public static String getServicePrivacyStatementUrl(Context context) { return getPrivacyStatementUrl(context); }
    /**
     * Resolves to the url_wallet_gather_personal_info page with the account-country prefix.
     */
    public static String getPolicyNoticeUrl(Context context) { return getWalletPersonalInfoUrl(context); }
    /**
     * getPolicyTermsUrl and getAgreementUrl keep getUserAgreementUrl's split: the raw third-party
     * entry on other phones and the prefixed entry elsewhere.
     */
    public static String getPolicyTermsUrl(Context context) { return getUserAgreementUrl(context); }
    public static String getAgreementUrl(Context context) { return getUserAgreementUrl(context); }
    public static String getVersionedAgreementUrl(Context context) { return getWalletAgreementUpdateUrl(context); }
    /**
     * The statements as configured, without the account's country prefix.
     */
    public static String getDirectPolicyUrl(Context context) { return getThirdPartyPrivacyUrl(context); }
    /**
     * Reads the third-party user agreement entry on every device and adds no prefix, whereas
     * getUserAgreementUrl reads it only on third-party devices.
     */
    public static String getDirectAgreementUrl(Context context) { return PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, USER_AGREEMENT_THIRD_PARTY_URL); }
    /**
     * getPrimaryUrl and getSecondaryUrl return the upfast repayment deeplink and sign entries
     * respectively.
     */
    public static String getPrimaryUrl(Context context) { return getUpfastRepaymentDeeplink(context); }
    public static String getSecondaryUrl(Context context) { return getUpfastRepaymentSign(context); }
    /**
     * Both legacy getters return the current entries: the Petal Pay one keeps its device split,
     * and the loan one has none.
     */
    public static String getLegacyPetalPayAgreementUrl(Context context) { return getPetalPayAgreementUrl(context); }
    public static String getLegacyPetalLoanAgreementUrl(Context context) { return getPetalLoanAgreementUrl(context); }
    /**
     * Carries getHuaweiCardAgreementUrl's device split, so the result differs on third-party
     * devices.
     */
    public static String getAgreementBaseUrl(Context context) { return getHuaweiCardAgreementUrl(context); }
    /**
     * getOtherEntityUrl and getOtherLicenseUrl return authorization-token entries, not address
     * entries.
     */
    public static String getOtherEntityUrl(Context context) { return getOtherEntityAuthToken(context); }
    public static String getOtherLicenseUrl(Context context) { return getOtherLicenseAuthToken(context); }
    /**
     * Returns only the passport token entry; the other license tokens have their own getters.
     */
    public static String getAuthorizationToken(Context context) { return getPassportAuthToken(context); }
    /**
     * Reads through the Context that BaseCommonContext.getContext() returns. A null commonContext
     * throws NullPointerException before any lookup.
     */
    public static String getMembershipAuthToken(BaseCommonContext commonContext) { return getScanMembershipAuthToken(commonContext.getContext()); }
    /**
     * Returns the huawei_qrcode_flag entry, not an address.
     */
    public static String getQrcodeUrl(Context context) { return getHuaweiQrcodeFlag(context); }
    public static String getAdLearnMoreUrl(Context context) { return getAdSettingLearnMoreUrl(context); }
    public static String getPersonalizedSettingUrl(Context context) { return getPersonalizedSettingSubtitleUrl(context); }

    /**
     * The configured H5 page of the agreement and privacy screens (key "url_h5_page").
     */
    public static String getH5PageUrl(Context context) { return getUrlByKey(context, "url_h5_page"); }

    /**
     * The configured page NFC tags may link to (key "url_nfc_tag"); its host is the tag whitelist.
     */
    public static String getNfcTagUrl(Context context) { return getUrlByKey(context, "url_nfc_tag"); }
}
