/*
 * Opens agreement and privacy pages for a fixed set of names in the in-app agreement web view.
 * openAgreement picks a URL from CfgUrlProperties by name and by urlType, where 0 means agreement
 * and 1 means privacy. It runs the URL through CommonUtil.formatUrl when it is non-empty. It takes
 * the page title from getAgreementTitle, which maps the same pairs to string resources looked up
 * by name. The deprecated helpers each open one fixed URL through the start overload that takes no
 * title, some with URL formatting and some without.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class AgreementJumpUtil {

    /**
     * Each of the four recognised names has an agreement getter (urlType 0) and a privacy getter
     * (urlType 1). An unrecognised name or any other urlType leaves agreementUrl empty, and the
     * web view is started with that empty value.
     */
    public static void openAgreement(Activity activity, String name, int urlType) {
        // The title is resolved on its own, apart from the URL, so a name that only has a title,
        // such as double_click_privacy, gets that title with an empty URL.
        String tempTitle = getAgreementTitle(activity, name, urlType);
        String agreementUrl = "";
        if (urlType == 0) {
            if (TextUtils.equals(name, "HuaweiCard")) {
                agreementUrl = CfgUrlProperties.getHuaweiCardAgreementUrl(activity.getApplicationContext());
            } else if (TextUtils.equals(name, "PayChange")) {
                agreementUrl = CfgUrlProperties.getPayChangeAgreementUrl(activity.getApplicationContext());
            } else if (TextUtils.equals(name, "PetalPay")) {
                agreementUrl = CfgUrlProperties.getPetalPayAgreementUrl(activity.getApplicationContext());
            } else if (TextUtils.equals(name, "PetalLoan")) {
                agreementUrl = CfgUrlProperties.getPetalLoanAgreementUrl(activity.getApplicationContext());
            }
        } else if (urlType == 1) {
            if (TextUtils.equals(name, "HuaweiCard")) {
                agreementUrl = CfgUrlProperties.getHuaweiCardPrivacyUrl(activity.getApplicationContext());
            } else if (TextUtils.equals(name, "PayChange")) {
                agreementUrl = CfgUrlProperties.getPayChangePrivacyUrl(activity.getApplicationContext());
            } else if (TextUtils.equals(name, "PetalPay")) {
                agreementUrl = CfgUrlProperties.getPetalPayPrivacyUrl(activity.getApplicationContext());
            } else if (TextUtils.equals(name, "PetalLoan")) {
                agreementUrl = CfgUrlProperties.getPetalLoanPrivacyUrl(activity.getApplicationContext());
            }
        }
        // formatUrl is applied only to a URL that StringUtil.isEmpty(..., true) does not report as
        // empty, so the empty fallback is passed on unchanged.
        if (!StringUtil.isEmpty(agreementUrl, true)) {
            agreementUrl = CommonUtil.formatUrl(agreementUrl);
        }
        PrivacyAndUserAgreementWebViewActivity.start(activity, agreementUrl, tempTitle, 0);
    }

    /**
     * Follows the same branching as openAgreement, but finds resource ids by name at runtime
     * through ResourceUtil.getStringId instead of R constants. urlType 1 also accepts
     * double_click_privacy, whose title is a template filled with a second string resource.
     */
    public static String getAgreementTitle(Activity activity, String name, int urlType) {
        String tempTitle = "";
        if (urlType == 0) {
            if (TextUtils.equals(name, "HuaweiCard")) {
                tempTitle = activity.getString(ResourceUtil.getStringId(activity,
                        "huaweicard_opencard_protocol_dialog_param_one_new1"));
            } else if (TextUtils.equals(name, "PayChange")) {
                tempTitle = activity.getString(ResourceUtil.getStringId(activity, "wb_usergreement_paychange_license"));
            } else if (TextUtils.equals(name, "PetalPay")) {
                tempTitle = activity.getString(ResourceUtil.getStringId(activity,
                        "paychange_petal_open_account_license_new"));
            } else if (TextUtils.equals(name, "PetalLoan")) {
                tempTitle = activity.getString(ResourceUtil.getStringId(activity, "wb_usergreement_petalloan_license"));
            }
        } else if (urlType == 1) {
            if (TextUtils.equals(name, "HuaweiCard")) {
                tempTitle = activity.getString(ResourceUtil.getStringId(activity,
                        "huaweicard_opencard_protocol_dialog_param_two_new1"));
            } else if (TextUtils.equals(name, "PayChange")) {
                tempTitle = activity.getString(ResourceUtil.getStringId(activity, "wb_usergreement_paychange_license_policy"));
            } else if (TextUtils.equals(name, "PetalPay")) {
                tempTitle = activity.getString(ResourceUtil.getStringId(activity,
                        "paychange_petal_open_account_license_privacy"));
            } else if (TextUtils.equals(name, "PetalLoan")) {
                tempTitle = activity.getString(ResourceUtil.getStringId(activity, "wb_usergreement_petalloan_license_policy"));
            } else if (TextUtils.equals(name, "double_click_privacy")) {
                // The outer template string is formatted with the added-services label as its
                // argument.
                tempTitle = activity.getString(R.string.double_click_privacy_window, activity.getString(R.string.double_click_added_services));
            }
        }
        // A name or urlType that matched no branch ends here with an empty string.
        if (!StringUtil.isEmpty(tempTitle, true)) {
            return tempTitle;
        }
        return "";
    }

    @Deprecated
    public static void openPayChangeAgreement(Activity activity) {
        // Passes the configured URL straight to the start overload, with no title and no
        // CommonUtil.formatUrl.
        PrivacyAndUserAgreementWebViewActivity.start(activity, CfgUrlProperties.getPayChangeAgreementUrl(activity.getApplicationContext()));
    }

    @Deprecated
    public static void openPayChangePrivacy(Activity activity) {
        PrivacyAndUserAgreementWebViewActivity.start(activity, CfgUrlProperties.getPayChangePrivacyUrl(activity.getApplicationContext()));
    }

    @Deprecated
    public static void openHuaweiCardAgreement(Activity activity) {
        // Unlike the two helpers above, these two run the URL through CommonUtil.formatUrl first.
        PrivacyAndUserAgreementWebViewActivity.start(activity,
                CommonUtil.formatUrl(CfgUrlProperties.getHuaweiCardAgreementUrl(activity.getApplicationContext())));
    }

    @Deprecated
    public static void openHuaweiCardPrivacy(Activity activity) {
        PrivacyAndUserAgreementWebViewActivity.start(activity,
                CommonUtil.formatUrl(CfgUrlProperties.getHuaweiCardPrivacyUrl(activity.getApplicationContext())));
    }

    @Deprecated
    public static void openPetalPayAgreement(Activity activity) {
        // Uses the legacy URL getter, not the one openAgreement uses, and formats the URL only
        // when PhoneDeviceUtil.isSpecialDevice() returns false.
        String temp = CfgUrlProperties.getLegacyPetalPayAgreementUrl(activity.getApplicationContext());
        if (!PhoneDeviceUtil.isSpecialDevice()) {
            temp = CommonUtil.formatUrl(temp);
        }
        PrivacyAndUserAgreementWebViewActivity.start(activity, temp);
    }

    @Deprecated
    public static void openPetalLoanAgreement(Activity activity) {
        // Same legacy-URL lookup and device check as the method above.
        String temp = CfgUrlProperties.getLegacyPetalLoanAgreementUrl(activity.getApplicationContext());
        if (!PhoneDeviceUtil.isSpecialDevice()) {
            temp = CommonUtil.formatUrl(temp);
        }
        PrivacyAndUserAgreementWebViewActivity.start(activity, temp);
    }
}
