/*
 * Stand-in for the platform vendor's secure-utility library: reads an installed package's
 * signing certificate through the PackageManager and compares its SHA-256.
 */
package com.huawei.secure.android.common.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.HexUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class HiPkgSignManager {
    private HiPkgSignManager() {
    }

    /** Upper-case hex SHA-256 of the package's first signing certificate, or "". */
    public static String i(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            return HexUtil.b(digest).toUpperCase(Locale.ROOT);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | RuntimeException e) {
            return "";
        }
    }

    /** Whether the package is signed by the certificate whose SHA-256 hex is given. */
    public static boolean f(Context context, String signSha256, String packageName) {
        String actual = i(context, packageName);
        return !actual.isEmpty() && actual.equalsIgnoreCase(signSha256);
    }
}
