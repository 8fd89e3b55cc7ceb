/*
 * Reads the first signing certificate of an installed package as raw bytes. It returns an empty
 * array, never null, when the context or package name is null, the package is not found, or the
 * package has no signatures. Callers can therefore store the result without a null check.
 */
package com.huawei.wallet.nfc.bankcard.pos.lkl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.wallet.commonbase.log.LogC;

public class AppSdkUtils {
    public static final String TAG = "AppSdkUtils";

    public static byte[] getAppSignature(Context context, String pkgName) {
        if (context != null && pkgName != null) {
            try {
                Signature[] signatures = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
                if (signatures != null && signatures.length > 0) {
                    return signatures[0].toByteArray();
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogC.error(TAG, "readMetaDataFromApplication error not found by pkgName: " + pkgName);
            }
        }
        return new byte[0];
    }
}
