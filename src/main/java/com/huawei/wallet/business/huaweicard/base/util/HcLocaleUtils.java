/*
 * Resolves the country and language used for agreements. Values from the account come first, with
 * FetchAgreementHelper defaults used when the account value is empty.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.text.TextUtils;

import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.wallet.logic.account.AccountManager;

/**
 * HcLocaleUtils
 */
public class HcLocaleUtils {

    public static final String LOG_TAG = "HcLocaleUtils";

    /**
     * 获取服务国家码，账号中为空时使用协议默认国家码
     *
     * @return country
     */
    public static String getServiceCountry() {
        // getAccountInfo2() is dereferenced directly, so it must not return null;
        // TextUtils.isEmpty treats both null and zero length as empty.
        String serviceCountry = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(serviceCountry)) {
            serviceCountry = FetchAgreementHelper.getCountryCode();
        }
        return serviceCountry;
    }

    /**
     * 获取本地语言代码AgreementLanguage
     *
     * @return AgreementLanguage
     */
    public static String getAgreementLanguageCode() {
        String serviceLanguage = AccountManager.getInstance().getAccountInfo2().getLanguageCode();
        if (TextUtils.isEmpty(serviceLanguage)) {
            // An empty account language falls back to the helper's locale suffix, which is
            // returned without adding a country.
            serviceLanguage = FetchAgreementHelper.getLocaleSuffix();
        } else {
            // A code that already contains a hyphen or underscore, such as "en-US" or "zh_CN", is
            // returned unchanged, while a bare code such as "en" goes to the else branch.
            if (serviceLanguage.contains("-") || serviceLanguage.contains("_")) {
                LogHuaweiCard.debug(LOG_TAG, "other", false);
            } else {
                // language code without region: attach the service country
                serviceLanguage = FetchAgreementHelper.buildAgreementName(serviceLanguage, getServiceCountry());
            }
        }
        LogHuaweiCard.info(LOG_TAG, "AgreementManager languageCode = " + serviceLanguage, false);
        return serviceLanguage;
    }
}
