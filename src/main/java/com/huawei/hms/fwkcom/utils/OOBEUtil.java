/*
 * Decides whether the device is still in first-boot setup and whether the user has agreed to the
 * privacy statement, by reading integer values from Settings.Global and Settings.Secure.
 * isStatementAgreed is the cached entry point: it treats older EMUI SDKs and finished setup as
 * agreed, and otherwise asks isAgreeAgreement. isAgreeAgreement chooses which setting to trust
 * from isHonorProperty, a TV check and the country. isOOBENotCompleted combines device_provisioned
 * with package-manager queries for two setup home activities, and latches to false once setup is
 * seen as done. registerStatementContentObserver watches the same settings so a caller can query
 * again when they change.
 */
package com.huawei.hms.fwkcom.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings.Global;
import android.provider.Settings.Secure;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OOBEUtil {
    // The android oobe begin
    public static final String OOBE_STATEMENT_AGREED = "oobe_statement_agreed";

    public static final String IS_PRIVACY_SIGNED = "is_privacy_signed";
    // The android oobe end

    // The hms oobe begin
    public static final String HMS_IS_PRIVACY_SIGNED = "hms_is_privacy_signed";
    // The hms oobe end

    //The honor oobe begin
    public static final String HMSCORE_OOBE_STATEMENT_AGREED = "hmscore_oobe_statement_agreed";
    // The honor oobe end

    private static final String SETUP_WIZARD_PACKAGE = "com.google.android.setupwizard";

    private static final String TAG = "OOBEUtil";

    /**
     * Caches a positive answer from isStatementAgreed. Once it is true, it is returned without
     * reading settings again, while a false result is recomputed on every call.
     */
    private static AtomicBoolean sStatementAgreed = new AtomicBoolean(false);

    /**
     * Starts true and stays false once isOOBENotCompleted has computed false, because it is then
     * never recomputed; a later return to setup is not noticed within this process.
     */
    private static volatile boolean isInOOBEPhase = true;

    private static final String OOBE_MAIN_PACKAGE = "com.huawei.hwstartupguide";

    /**
     * The country decision comes from CountryUtil with no code passed in; the overload below takes
     * a country code supplied by the caller.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAgreeAgreement(final Context context) {
        return isAgreeAgreementImpl(context, CountryUtil.isChina());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAgreeAgreement(final Context context, String cachedCountryCode) {
        return isAgreeAgreementImpl(context, CountryUtil.isChina(cachedCountryCode));
    }

    private static int getHonorStatementAgreedValue(Context context) {
        // The default of 10 is neither 0 nor 1, so a missing setting makes isHonorProperty false
        // and is never read as agreed.
        return globalGetInt(context.getContentResolver(), HMSCORE_OOBE_STATEMENT_AGREED, 10);
    }

    private static synchronized int globalGetInt(ContentResolver contentResolver, String name, int def) {
        return Global.getInt(contentResolver, name, def);
    }

    /**
     * Order matters here. The hmscore setting, when it reads 0 or 1, decides alone; only otherwise
     * do the TV check and the country choose a setting. Example: on a TV outside China with the
     * hmscore setting unset, the result is true only if Secure hms_is_privacy_signed is 1.
     */
    private static boolean isAgreeAgreementImpl(final Context context, boolean isChina) {
        if (isHonorProperty(context)) {
            boolean honorStatementAgreed = (getHonorStatementAgreedValue(context) == 1);
            Log.i(TAG, "Honor property : " + HMSCORE_OOBE_STATEMENT_AGREED + " " + honorStatementAgreed);
            return honorStatementAgreed;
        }
        if (HwBuildEx.isTV(context) && (!isChina)) {
            boolean hmsPrivacySigned = secureGetInt(context.getContentResolver(), HMS_IS_PRIVACY_SIGNED, 10) == 1;
            Log.i(TAG, "oversea and TV: " + HMS_IS_PRIVACY_SIGNED + " " + hmsPrivacySigned);
            return hmsPrivacySigned;
        } else {
            // A Global oobe_statement_agreed of 1 is enough on its own; otherwise Secure
            // is_privacy_signed decides, so either flag alone gives true.
            boolean oobeStatementAgreed = globalGetInt(context.getContentResolver(), OOBE_STATEMENT_AGREED, 10) == 1;
            if (oobeStatementAgreed) {
                Log.i(TAG, "china or non-TV: " + OOBE_STATEMENT_AGREED + " " + oobeStatementAgreed);
                return true;
            }
            boolean privacySigned = (secureGetInt(context.getContentResolver(), IS_PRIVACY_SIGNED, 10) == 1);
            Log.i(TAG, "china or TV: " + IS_PRIVACY_SIGNED + " " + privacySigned);
            return privacySigned;
        }
    }

    /**
     * Reads Global device_provisioned with a default of 0, so an absent value means not
     * provisioned. Any exception is taken as provisioned, which leaves isOOBENotCompleted to
     * depend on the two activity checks.
     */
    private static synchronized boolean isDeviceProvisioned(Context context) {
        boolean provisioned;
        try {
            boolean z = false;
            if (Global.getInt(context.getContentResolver(), "device_provisioned", 0) == 1) {
                z = true;
            }
            provisioned = z;
            Logger.d(TAG, "isDeviceProvisioned: " + provisioned);
        } catch (RuntimeException e) {
            Logger.e(TAG, "isDeviceProvisioned RuntimeException");
            provisioned = true;
        } catch (Exception e2) {
            Logger.e(TAG, "isDeviceProvisioned Exception");
            provisioned = true;
        }
        return provisioned;
    }

    /**
     * Tests whether the setting is present: it counts as present only when it reads 0 or 1,
     * because the default of 10 stands for absent. isAgreeAgreementImpl reads the value a second
     * time after this check.
     */
    private static boolean isHonorProperty(Context context) {
        int honorStatementAgreedValue = getHonorStatementAgreedValue(context);
        return honorStatementAgreedValue == 0 || honorStatementAgreedValue == 1;
    }

    /**
     * True when OOBE_MAIN_PACKAGE still has an activity that resolves for MAIN with HOME and
     * DEFAULT; a null or empty query result gives false.
     */
    private static boolean isOOBEActivityEnabled(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(OOBE_MAIN_PACKAGE);
        List<ResolveInfo> lst = context.getPackageManager().queryIntentActivities(intent, 0);
        return lst != null && lst.size() > 0;
    }

    public static boolean isOOBENotCompleted(Context context) {
        if (isInOOBEPhase) {
            // Any one of the three signals keeps setup in progress: the device is not provisioned,
            // or either setup package still resolves as a home activity. Example: a provisioned
            // device whose SETUP_WIZARD_PACKAGE home activity still resolves gives true.
            isInOOBEPhase = (!isDeviceProvisioned(context)) || isOOBEActivityEnabled(context) || isSetupWizardEnabled(context);
        }
        Logger.d(TAG, "isInOOBEPhase: " + isInOOBEPhase);
        return isInOOBEPhase;
    }

    private static boolean isSetupWizardEnabled(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(SETUP_WIZARD_PACKAGE);
        List<ResolveInfo> lst = context.getPackageManager().queryIntentActivities(intent, 0);
        return lst != null && lst.size() > 0;
    }

    public static boolean isStatementAgreed(final Context context) {
        if (sStatementAgreed.get()) {
            return true;
        }
        // Skips the agreement check and caches true when EMUI_SDK_INT is below 15 or setup has
        // finished. Only during setup on newer builds are the privacy settings read.
        if (HwBuildEx.VERSION.EMUI_SDK_INT < 15 || !isOOBENotCompleted(context)) {
            sStatementAgreed.set(true);
            return true;
        }
        // The country code fetched here is passed on, so isAgreeAgreement uses it instead of
        // resolving the country itself.
        String simCountry = CountryUtil.getCountryCode();
        sStatementAgreed.set(isAgreeAgreement(context, simCountry));
        return sStatementAgreed.get();
    }

    /**
     * Registers one observer on up to four settings: either the hmscore flag or the two standard
     * flags, plus hms_is_privacy_signed and device_provisioned in every case. Each registration is
     * non-descendant, and nothing here unregisters the observer.
     */
    public static void registerStatementContentObserver(final Context context, ContentObserver contentObserver) {
        Uri hmsoobeStatementUri = null;
        Uri oobeStatementUri = null;
        Uri privacySignedUri = null;
        // The choice between the hmscore flag and the two standard flags is made once, at
        // registration time; a later change in isHonorProperty does not change what is watched.
        if (isHonorProperty(context)) {
            hmsoobeStatementUri = Global.getUriFor(HMSCORE_OOBE_STATEMENT_AGREED);
            Logger.i(TAG, "hmsoobeStatementUri for " + HMSCORE_OOBE_STATEMENT_AGREED + ".");
        } else {
            oobeStatementUri = Global.getUriFor(OOBE_STATEMENT_AGREED);
            Logger.i(TAG, "oobeStatementUri for " + OOBE_STATEMENT_AGREED + ".");
            privacySignedUri = Secure.getUriFor(IS_PRIVACY_SIGNED);
            Logger.i(TAG, "privacySignedUri for " + IS_PRIVACY_SIGNED + ".");
        }
        if (hmsoobeStatementUri != null) {
            context.getContentResolver().registerContentObserver(hmsoobeStatementUri, false, contentObserver);
        } else {
            Logger.i(TAG, "hmsoobeStatementUri is null.");
        }
        if (oobeStatementUri != null) {
            context.getContentResolver().registerContentObserver(oobeStatementUri, false, contentObserver);
        } else {
            Logger.i(TAG, "oobeStatementUri is null.");
        }
        if (privacySignedUri != null) {
            context.getContentResolver().registerContentObserver(privacySignedUri, false, contentObserver);
        } else {
            Logger.i(TAG, "privacySignedUri is null.");
        }
        Uri hmsPrivacySignedUri = Secure.getUriFor(HMS_IS_PRIVACY_SIGNED);
        if (hmsPrivacySignedUri != null) {
            context.getContentResolver().registerContentObserver(hmsPrivacySignedUri, false, contentObserver);
        } else {
            Logger.i(TAG, "hmsPrivacySignedUri is null.");
        }
        Uri deviceProvisionedUri = Global.getUriFor("device_provisioned");
        if (deviceProvisionedUri != null) {
            context.getContentResolver().registerContentObserver(deviceProvisionedUri, false, contentObserver);
        } else {
            Logger.i(TAG, "deviceProvisionedUri is null.");
        }
    }

    /**
     * Reads without a default, so a missing setting raises SettingNotFoundException. That
     * exception and SecurityException both return def, which is 10 in every caller here and is
     * never treated as 1.
     */
    private static synchronized int secureGetInt(ContentResolver contentResolver, String name, int def) {
        try {
            def = Secure.getInt(contentResolver, name);
        } catch (SettingNotFoundException e) {
            Log.i(TAG, "secureGetInt SettingNotFoundException");
        } catch (SecurityException e2) {
            Log.i(TAG, "secureGetInt SecurityException");
        }
        return def;
    }
}
