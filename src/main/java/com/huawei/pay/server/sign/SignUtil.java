/*
 * Public static front for the package-private WalletSignUtil: it forwards package-signature
 * checks, storage and lookup of per-appPid key text, and signing. Only two methods add logic of
 * their own, the two-argument sign, which picks the signature type, and isSignNameLegal, which
 * rejects a null context before delegating.
 */
package com.huawei.pay.server.sign;

import android.content.Context;

import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.wallet.commonbase.log.LogC;

public class SignUtil {
    private static final String TAG = "SignUtil";

    /**
     * When RSASign.e() returns false, type 1 is used, which signData maps to "SHA256WithRSA";
     * otherwise type 2 maps to "SHA256WithRSA/PSS".
     */
    public static String sign(String appPid, String strSign) throws IllegalArgumentException {
        if (!RSASign.e()) {
            return sign(appPid, strSign, 1);
        }
        return sign(appPid, strSign, 2);
    }

    public static boolean isNewSign(Context context) {
        return WalletSignUtil.isNewSign(context);
    }

    public static boolean isOldSign(Context context) {
        return WalletSignUtil.isOldSign(context);
    }

    /**
     * The null check matters because WalletSignUtil reads context.getPackageName() in both of its
     * checks and would throw on null.
     */
    public static boolean isSignNameLegal(Context mCxt) {
        if (mCxt == null) {
            LogC.errorWithFlagRaw(TAG, "context is null", false);
            return false;
        }
        return WalletSignUtil.isSignNameLegal(mCxt);
    }

    public static void removeKey(String appPid) {
        WalletSignUtil.removeKey(appPid);
    }

    public static void putKey(String appPid, String params) {
        WalletSignUtil.putKey(appPid, params);
    }

    /**
     * Returns "" instead of throwing when appPid has no stored key, when data or the stored key is
     * empty, when signType is neither 1 nor 2, or when signing fails.
     */
    public static String sign(String appPid, String strSign, int signType) throws IllegalArgumentException {
        return WalletSignUtil.signData(appPid, strSign, signType);
    }

    public static boolean isExistIsMap(String appPid) {
        return WalletSignUtil.isExistIsMap(appPid);
    }

    public static String getNewPackageSignValue() {
        return WalletSignUtil.getNewPackageSignValue();
    }

    public static String getOldPackageSignValue() {
        return WalletSignUtil.getOldPackageSignValue();
    }

    public static String getPublicInformation(String appPid) {
        return WalletSignUtil.getPublicInformation(appPid);
    }
}
