package com.huawei.openalliance.ad.ppskit.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.RedirectionMatchParam;

import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Facts about installed packages (signing certificate, installer) and opening them.
 */
public final class PackageUtil3 {
    private PackageUtil3() {
    }

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    public static String getCurrentPackageName(Context context) {
        return getPackageName(context);
    }

    /** SHA-256 (upper-case hex) of the package's first signing certificate; null if not installed. */
    public static String getCertHash(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The label of an installed app; null when the package is unknown. */
    public static String getAppName(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0));
            return label == null ? null : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSignature(Context context, String pkgName) {
        return getCertHash(context, pkgName);
    }

    /** The package that installed the app, i.e. the channel it came through. */
    public static String getChannel(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            return context.getPackageManager().getInstallerPackageName(pkgName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The intent the address names, bound to the package where one is given, if an activity
     * handles it; the match parameters take its package and class. Null otherwise.
     */
    public static Intent resolveIntent(Context context, String intentUri, String pkgName, RedirectionMatchParam param) {
        if (context == null || TextUtils.isEmpty(intentUri)) {
            return null;
        }
        try {
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return null;
            }
            if (param != null) {
                param.fillFromIntent(intent);
            }
            return intent;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** Opens the app's launch screen; false where it is not installed or cannot start. */
    public static boolean launchApp(Context context, String pkgName, RedirectionMatchParam param) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            return false;
        }
        if (param != null) {
            param.fillFromIntent(intent);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
