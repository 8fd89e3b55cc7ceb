/*
 * Declares ways to fetch or open agreement text for a channel and type, and to show several
 * agreements with a listener. Two openers carry @Deprecated next to openAgreement, which takes the
 * same arguments.
 */
package com.huawei.wallet.business.financialapi.api;

import android.app.Activity;

import com.huawei.server.agreement.util.LicenseListenerNew;

public interface IFinancialAgreementService {
    String getAgreementContent(Activity activity, String channel, int type);

    @Deprecated
    void openAgreementLegacy(Activity activity, String channel, int type);

    void openAgreement(Activity activity, String channel, int type);

    void showAgreement(Activity activity, int[] jumpTypes, boolean isInit, LicenseListenerNew listener);

    @Deprecated
    void openAgreementOld(Activity activity, String channel, int type);
}
