package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.wallet.commonbase.log.LogC;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SHA-256 hashes (upper-case hex) of the signing certificates of an installed package.
 */
public final class PackageSignatureUtil {
    private static final String TAG = "PackageSignatureUtil";

    private PackageSignatureUtil() {
    }

    /** One hash per signature; empty when the package is not installed. */
    public static List<String> getSignatureHashes(Context context, String packageName)
            throws CertificateException, NoSuchAlgorithmException {
        List<String> hashes = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : info.signatures == null ? new Signature[0] : info.signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : digest.digest(signature.toByteArray())) {
                    hex.append(String.format(Locale.ENGLISH, "%02X", b));
                }
                hashes.add(hex.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogC.error(TAG, "getSignatureHashes failed: " + e.getClass().getSimpleName());
        }
        return hashes;
    }

    /** The first signature's hash; "" when there is none. */
    public static String getAppSignatureHash(Context context, String packageName) {
        try {
            List<String> hashes = getSignatureHashes(context, packageName);
            return hashes.isEmpty() ? "" : hashes.get(0);
        } catch (CertificateException | NoSuchAlgorithmException e) {
            LogC.error(TAG, "getAppSignatureHash failed: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /** The hash of this app's own signature. */
    public static String getSignature(Context context) {
        return getAppSignatureHash(context, context.getPackageName());
    }

    // Other names callers use for the reads above.
    public static List<String> getAppSignatureHashList(Context context, String packageName)
            throws CertificateException, NoSuchAlgorithmException {
        return getSignatureHashes(context, packageName);
    }

    public static List<String> getPackageSignatures(Context context, String packageName)
            throws CertificateException, NoSuchAlgorithmException {
        return getSignatureHashes(context, packageName);
    }

    public static List<String> getSignatureHashList(Context context, String packageName)
            throws CertificateException, NoSuchAlgorithmException {
        return getSignatureHashes(context, packageName);
    }

    public static List<String> getSignatures(Context context, String packageName)
            throws CertificateException, NoSuchAlgorithmException {
        return getSignatureHashes(context, packageName);
    }

    public static String getPackageSignature(Context context, String packageName) {
        return getAppSignatureHash(context, packageName);
    }
}
