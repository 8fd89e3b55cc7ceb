package com.huawei.petalpay.usercommon.walletapi.util;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class WalletLicenseUtil {
    /**
     * PETAL_PAY_EVENT_ID only re-exports the wrapper's value, so the two always match.
     */
    public static final String PETAL_PAY_LICENSE = "petal_pay_license";

    public static final String PETAL_PAY_EVENT_ID = WalletLicenseWrapper.PETAL_PAY_EVENT_ID;

    /**
     * get petal pay agreement url
     *
     * @param context context
     * @return petal pay agreement url
     */
    public static String getPetalPayAgreementUrl(Context context) {
        return WalletLicenseWrapper.getPetalPayAgreementUrl(context);
    }

    /**
     * get petal pay privacy url
     *
     * @param context context
     * @return petal pay privacy url
     */
    public static String getPetalPayPrivacyUrl(Context context) {
        return WalletLicenseWrapper.getPetalPayPrivacyUrl(context);
    }

    /**
     * start 3rd share page
     *
     * @param context context
     */
    public static void startPetalPay3rdSharePage(Context context) {
        // Each start method resolves its page title from this module's strings before delegating,
        // so context must be non-null.
        WalletLicenseWrapper.startPetalPay3rdSharePage(context, context.getString(R.string.petalpay_common_about_3rdshare));
    }

    /**
     * start petal_pay agreement page
     *
     * @param context context
     */
    public static void startPetalPayAgreementPage(Context context) {
        WalletLicenseWrapper.startPetalPayAgreementPage(context, context.getString(R.string.petalpay_common_about_service_agreement_sub));
    }

    /**
     * start DI page
     *
     * @param context context
     */
    public static void startPetalPayDiPage(Context context) {
        WalletLicenseWrapper.startPetalPayDiPage(context, context.getString(R.string.petalpay_common_about_di));
    }

    /**
     * start petal_pay privacy agreement page
     *
     * @param context context
     * @param needAgree needAgree
     */
    public static void startPetalPayPrivacyAgreementPage(Context context, boolean needAgree) {
        // needAgree is passed through unchanged; this class applies no logic of its own to it.
        WalletLicenseWrapper.startPetalPayPrivacyAgreementPage(context, context.getString(R.string.petalpay_register_protocol_petal_privacy), needAgree);
    }

    /**
     * start petal_pay third SDK page
     *
     * @param context context
     */
    public static void startPetalPayThirdSDKPage(Context context) {
        WalletLicenseWrapper.startPetalPayThirdSDKPage(context, context.getString(R.string.petalpay_common_about_third_sdk));
    }

}
