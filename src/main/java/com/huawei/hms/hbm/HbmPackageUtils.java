/*
 * Finds the current Application by reflection and computes uppercase hex SHA-256 fingerprints of
 * an app's signing certificate. Callers fetch a PackageInfo with getPackageInfo2, which asks for
 * both legacy signatures and signing info, then pass it to getSignatureHash or
 * getApkSignatureHash. Both hash only the first signer through computeSha256Hex and bytesToHex,
 * and return an empty string when the data is missing.
 */
package com.huawei.hms.hbm;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.huawei.hms.hbm.utils.HbmLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class HbmPackageUtils {
    private static final String TAG = "HbmPackageUtils";

    /**
     * getCurrentApplication
     *
     * @return Application
     */
    public static Application getCurrentApplication() {
        // Calls the static ActivityThread.currentApplication() by reflection, passing null as the
        // receiver. Returns null if the result is not an Application or anything fails. A
        // NoSuchMethodException from getMethod is caught by the Throwable branch.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            Object result = currentApplication.invoke(null);
            if (result instanceof Application) {
                return (Application) result;
            }
        } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
            HbmLog.w("HbmPackageUtils", "Get currentApplication fail");
        } catch (Throwable e) {
            HbmLog.w("HbmPackageUtils", "Get currentApplication fail unknown");
        }
        return null;
    }

    /**
     * getPackageInfo2
     *
     * @param context context
     * @param packageName package name
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        try {
            // The flags ask for signing certificates, legacy signatures and metadata together, so
            // one result serves both hash methods. Not-found and runtime errors give null.
            return context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.GET_SIGNATURES
                            | PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
        }
        return null;
    }

    /**
     * getSignatureHash
     *
     * @param packageInfo packageInfo
     * @return SHA-256 hex of the first signature, or an empty string
     */
    public static String getSignatureHash(PackageInfo packageInfo) {
        // A null PackageInfo or a null or empty signature array gives an empty string; only the
        // first legacy signature is hashed.
        if (packageInfo == null
                || packageInfo.signatures == null
                || packageInfo.signatures.length == 0) {
            return "";
        }
        return computeSha256Hex(packageInfo.signatures[0]);
    }

    public static String computeSha256Hex(Signature signature) {
        byte[] input = signature.toByteArray();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] result = digest.digest(input);
            return bytesToHex(result);
        } catch (NoSuchAlgorithmException e) {
            HbmLog.w(TAG, "getSign error");
        }
        return "";
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Masking with 255 turns a signed byte into 0..255, and values below 16 get a leading
            // zero so every byte gives two digits. Example: byte -1 becomes 255 and "ff", and byte
            // 10 becomes "0a". A 32-byte digest gives 64 characters.
            if ((bytes[i] & 255) < 16) {
                builder.append("0" + Integer.toHexString(bytes[i] & 255));
            } else {
                builder.append(Integer.toHexString(bytes[i] & 255));
            }
        }
        // Locale.ENGLISH keeps uppercasing the same whatever the device locale is.
        return builder.toString().toUpperCase(Locale.ENGLISH);

    }

    public static String getApkSignatureHash(PackageInfo packageInfo) {
        // signingInfo exists only from API 28, so older devices always get an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return "";
        }
        if (packageInfo == null
                || packageInfo.signingInfo == null
                || packageInfo.signingInfo.getApkContentsSigners() == null
                || packageInfo.signingInfo.getApkContentsSigners().length == 0) {
            return "";
        }
        // Only the first current APK signer is hashed, even when there are several.
        Signature signature = packageInfo.signingInfo.getApkContentsSigners()[0];
        if (signature == null) {
            return "";
        }
        return computeSha256Hex(signature);
    }

}
