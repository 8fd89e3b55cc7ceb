package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.huawei.openalliance.ad.ppskit.constant.ConfigKeys2;
import com.huawei.openalliance.ad.ppskit.constant.ConsentStatus;

/**
 * The user's ad consent as the kit keeps it: whether the region asks for consent, the consent
 * result and the under-age flag. Where consent is asked for, only a personalized-ads consent
 * counts as granted; an under-age user is always restricted.
 */
public final class ConsentManager2 {
    private static final String PREFS = "pps_consent";

    private static ConsentManager2 instance;

    private final SharedPreferences prefs;

    private final Context context;

    private ConsentManager2(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.context = app;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConsentManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager2(context);
        }
        return instance;
    }

    /** Whether consent is asked for here. */
    public boolean isEnabled() {
        return prefs.getBoolean(ConfigKeys2.consentNeedConsent, false);
    }

    private boolean isUnderAge() {
        return prefs.getBoolean(ConfigKeys2.consentUnderAgeKey, false);
    }

    public boolean isConsentGranted() {
        if (!isEnabled()) {
            return true;
        }
        return prefs.getInt(ConfigKeys2.consentResultStatus, ConsentStatus.UNKNOWN.getValue())
                == ConsentStatus.PERSONALIZED.getValue();
    }

    /** Restricted users get no personalized or cached ads. */
    public boolean isRestricted() {
        return isUnderAge() || !isConsentGranted();
    }

    /** Whether location may be collected for ads. */
    public boolean isCaAllowed() {
        return !isRestricted();
    }

    /** Whether the kit's consent features run on this device. */
    public boolean isSupported() {
        return isHuaweiDevice(context);
    }

    /** Whether the region lets the kit work without asking for consent. */
    public static boolean isRegionAllowed(Context context) {
        return !getInstance(context).isEnabled();
    }

    /** Whether the ad service may run with the user's data. */
    public static boolean isAllowed(Context context) {
        return !getInstance(context).isRestricted();
    }

    public static boolean isHuaweiDevice(Context context) {
        String maker = Build.MANUFACTURER;
        return "HUAWEI".equalsIgnoreCase(maker) || "HONOR".equalsIgnoreCase(maker);
    }
}
