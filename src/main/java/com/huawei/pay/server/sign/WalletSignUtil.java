/*
 * Holds two expected package-signature values, which are compared with the running app's
 * signature, and a process-wide map from appPid to key text. signData signs data with the key
 * stored for an appPid using java.security.Signature, so putKey must be called for that appPid
 * first; otherwise the result is "". Every failure path returns an empty string and logs an error
 * instead of throwing.
 */
package com.huawei.pay.server.sign;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.util.concurrent.ConcurrentHashMap;

class WalletSignUtil {
    /**
     * The same value also appears as a literal in getOldPackageSignValue and isOldSign, so
     * changing it means changing those literals as well.
     */
    private static final String PKGSIGN = "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05";
    private static final String PKGSIGN2 = "0FC9AAAA2FC794154883CD65CBE82C42CBE225A4A944F6B9BBCF4DD86FB7E08A";
    /**
     * Only these two type codes are mapped in signData; any other code leaves the signature empty.
     */
    public static final int SIGNTYPE_RSA256 = 1;
    public static final int SIGNTYPE_SHA256WITHRSA_PSS = 2;
    private static final String TAG = "WalletSignUtil";
    /**
     * Entries live only in memory for the life of the process; putKey filters out empty values,
     * and ConcurrentHashMap rejects null keys in get, remove and containsKey.
     */
    private static ConcurrentHashMap<String, String> keyMap = new ConcurrentHashMap<>();
    /**
     * Guards the read of the key and the whole signing step in signData, so only one signature is
     * computed at a time.
     */
    private static final Object LOCK = new Object();

    public static String getNewPackageSignValue() {
        return PKGSIGN2;
    }

    public static String getOldPackageSignValue() {
        return "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05";
    }

    public static boolean isNewSign(Context context) {
        return HiPkgSignManager.f(context, PKGSIGN2, context.getPackageName());
    }

    public static boolean isOldSign(Context context) {
        return HiPkgSignManager.f(context, "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05", context.getPackageName());
    }

    /**
     * Both checks always run because the results are computed before the OR; the package is
     * accepted if either value matches.
     */
    public static boolean isSignNameLegal(Context mCxt) {
        boolean oldSign = isOldSign(mCxt);
        boolean newSign = isNewSign(mCxt);
        return oldSign || newSign;
    }

    /**
     * appPid must not be null, because ConcurrentHashMap.remove throws on a null key.
     */
    public static void removeKey(String appPid) {
        keyMap.remove(appPid);
    }

    /**
     * A non-empty value replaces any earlier one for the same appPid, while an empty appPid or
     * value is only logged and leaves the map unchanged.
     */
    public static void putKey(String appPid, String params) {
        if (TextUtils.isEmpty(appPid) || TextUtils.isEmpty(params)) {
            LogC.errorWithFlag(TAG, "appid or value is empty.", false);
        } else {
            keyMap.put(appPid, params);
        }
    }

    /**
     * Signs the UTF-8 bytes of input with the given algorithm and returns Base64.DEFAULT text,
     * which includes line breaks and a trailing newline; encoding or security exceptions are
     * logged and turned into "".
     */
    private static String sign(String input, String key, String algorithm) {
        if (TextUtils.isEmpty(input) || key == null) {
            Log.e("RSASign", "content or key is null");
            return "";
        }
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(EncryptUtil.f(key));
            signature.update(input.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return Base64.encodeToString(signed, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            Log.e("RSASign", "sign exception: " + e.getMessage());
            return "";
        } catch (GeneralSecurityException e2) {
            Log.e("RSASign", "sign exception: " + e2.getMessage());
            return "";
        }
    }

    /**
     * Empty or null appPid returns false before the map is queried, which also keeps containsKey
     * from throwing on null.
     */
    public static boolean isExistIsMap(String appPid) {
        if (TextUtils.isEmpty(appPid)) {
            LogC.errorWithFlagRaw(TAG, "isExistIsMap appPid is null", false);
            return false;
        }
        return keyMap.containsKey(appPid);
    }

    /**
     * For example, type 2 with a stored key gives a PSS signature, type 1 a plain SHA256WithRSA
     * signature, and type 3 leaves signType empty so nothing is signed and "" is returned.
     */
    public static String signData(String appPid, String data, int type) throws IllegalArgumentException {
        LogC.info(TAG, "signData signType =" + type);
        String sign = "";
        if (!isExistIsMap(appPid)) {
            LogC.logFull(TAG, "appPid is not auth or sign. ==", null, 907118180, LogErrorConstant.buildErrorParams("WalletSignUtil.sign1", "unexist"), true, false);
            return "";
        }
        synchronized (LOCK) {
            String value = keyMap.get(appPid);
            // Another thread can remove the key between the presence check and this get; the null
            // that get then returns fails isEmpty, so signing is skipped.
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(data)) {
                String signType = "";
                if (2 == type) {
                    signType = "SHA256WithRSA/PSS";
                } else if (1 == type) {
                    signType = "SHA256WithRSA";
                }
                if (!TextUtils.isEmpty(signType)) {
                    sign = sign(data, value, signType);
                }
            }
        }
        // Any empty outcome, whatever its cause, is logged once here before "" is returned.
        if (TextUtils.isEmpty(sign)) {
            LogC.logFull(TAG, "sign return null", null, 907118180, LogErrorConstant.buildErrorParams("WalletSignUtil.sign0", "error" + sign), true, false);
        }
        return sign;
    }

    /**
     * Returns the stored key text for appPid, or null when none is stored; a null appPid makes
     * ConcurrentHashMap.get throw.
     */
    public static String getPublicInformation(String appPid) {
        return keyMap.get(appPid);
    }
}
