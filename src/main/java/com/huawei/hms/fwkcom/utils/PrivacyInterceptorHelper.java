/*
 * Decides whether the first privacy agreement counts as given, and keeps a true answer in a static
 * AtomicBoolean so later calls skip the checks.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.commonkit.config.Config;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class PrivacyInterceptorHelper {
    private static final String CACHE_NAMESPACE = "CACHE";

    private static final String PRIVACY_KEY = "privacy.frameworkkit";

    private static final int PRIVACY_VERSION_DEFAULT = 52000000;

    private static final String TAG = "privacy_interceptor_helper";

    private static AtomicBoolean isFirstPrivacyAgreed = new AtomicBoolean();

    /**
     * Returns true when PropertiesUtil reports privacy as disabled, or when the version stored
     * under CACHE/privacy.frameworkkit differs from PRIVACY_VERSION_DEFAULT; a missing value
     * counts as the default. A false result is not stored, so the checks run again on every call.
     * A non-numeric stored value makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isFirstPrivacyAgreed() {
        if (!isFirstPrivacyAgreed.get()) {
            if (!PropertiesUtil.isEnablePrivacy()) {
                Logger.w("privacy_interceptor_helper", "Privacy not enabled, first install is true.");
                isFirstPrivacyAgreed.set(true);
                return true;
            }
            String string = Config.getString("CACHE", "privacy.frameworkkit");
            int i = PRIVACY_VERSION_DEFAULT;
            if (!TextUtils.isEmpty(string)) {
                i = Integer.parseInt(string);
            }
            Logger.i("privacy_interceptor_helper", "privacyVersion:" + i);
            if (i != PRIVACY_VERSION_DEFAULT) {
                Logger.i("privacy_interceptor_helper", "Current version is not default privacy version.");
                isFirstPrivacyAgreed.set(true);
                return true;
            }
        }
        return isFirstPrivacyAgreed.get();
    }
}
