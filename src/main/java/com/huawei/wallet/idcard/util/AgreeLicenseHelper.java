package com.huawei.wallet.idcard.util;

import android.content.Context;

import com.huawei.wallet.util.LicenseCommonUtil;

/**
 * Whether the user accepted the wallet user agreement before an identity card service request;
 * listenerId is the event id under which the license page answers such a request.
 */
public final class AgreeLicenseHelper {
    public static final String listenerId = "IDCard:AgreeLicenseHelper";

    private static final AgreeLicenseHelper INSTANCE = new AgreeLicenseHelper();

    private AgreeLicenseHelper() {
    }

    public static AgreeLicenseHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLicenseAgreed(Context context) {
        return LicenseCommonUtil.isLicenseAgreed(context);
    }

    public boolean checkLicenseAgreed(Context context) {
        return isLicenseAgreed(context);
    }

    public boolean isAgreeLicense(Context context) {
        return isLicenseAgreed(context);
    }
}
