package com.huawei.petalpay.userapi.api.util;

import android.app.Activity;
import android.content.Context;

import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.RomUtil;

/**
 * This class provides common methods of the system.
 */
public class SystemBaseUtil {
    /**
     * Log tag
     */
    private static final String TAG = "SystemBaseUtil";

    /**
     * Whether the device is still in the out-of-box setup process.
     */
    public static boolean isInOOBEProcess() {
        // The device counts as in setup while it is not yet provisioned, so the result is
        // inverted.
        return !RomUtil.isDeviceProvisioned();
    }

    /**
     * Check whether lock screen is set.
     */
    public static boolean hasSetLockInfo(Context context) {
        return KeyguardUtil.hasSetLockInfo(context);
    }

    /**
     * Apply the system language to the wallet unless the app language is to be kept.
     */
    public static void applySysLanguageToConfig(Activity activity) {
        if (activity == null) {
            LogPetalPay.error(TAG, "applySysLanguageToConfig activity is null");
            return;
        }
        // The language is applied to both the application and the activity, since each holds its
        // own Configuration.
        if (!BundleDFManager.shouldKeepAppLanguage(activity.getApplicationContext())) {
            LanguageFeatureCompat.applyLanguage(activity.getApplication());
            LanguageFeatureCompat.applyLanguage(activity);
        }
    }

    /**
     * Same as applySysLanguageToConfig but without the shouldKeepAppLanguage check, so any
     * non-null activity always gets the language applied.
     */
    public static void applyLanguageToConfig(Activity activity) {
        if (activity == null) {
            LogPetalPay.error(TAG, "applySysLanguageToConfig activity is null");
            return;
        }
        LanguageFeatureCompat.applyLanguage(activity.getApplication());
        LanguageFeatureCompat.applyLanguage(activity);
    }
}
