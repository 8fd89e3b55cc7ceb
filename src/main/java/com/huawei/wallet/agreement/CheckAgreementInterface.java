/*
 * Default methods that gate a screen on agreement acceptance as reported by LicenseCommonUtil.
 * When the agreement is not accepted, the license activity in the caller's package is opened and
 * the method returns false.
 */
package com.huawei.wallet.agreement;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public interface CheckAgreementInterface {
    String EXTRA_CHECK_AGREEMENT_FROM_OUTSIDE = "COMMON_CHECK_AGREEMENT_FROM_OUTSIDE_WALLET";

    default boolean isAgreementAccepted() {
        return LicenseCommonUtil.isAcceptAgreement();
    }

    default boolean checkAgreement(Activity activity) {
        // Request code 0 selects the plain start, so no result comes back to the activity.
        return checkAgreementOrStartLicense(activity, 0);
    }

    default boolean checkAgreementOrStartLicense(Activity activity, int requestCode) {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Intent intent = new Intent("com.huawei.wallet.ui.setting.action.START_LICENSE");
                intent.setClassName(activity.getPackageName(), "com.huawei.wallet.ui.setting.LicenseActivity");

                // Any non-zero code starts the license screen for a result and marks it with the
                // outside-check extra. A null, finishing or destroyed activity starts nothing, and
                // the method still returns false.
                if (requestCode == 0) {
                    SafeStartActivityUtil.startActivityPlain(activity, intent);
                } else {
                    intent.putExtra(EXTRA_CHECK_AGREEMENT_FROM_OUTSIDE, true);
                    SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
