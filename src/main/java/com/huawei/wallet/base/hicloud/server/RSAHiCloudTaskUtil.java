/*
 * Verifies server response signatures. getMapToString turns the signed fields into a canonical
 * key=value string, and verifySign checks a signature over that string against a public key
 * embedded in the code.
 */
package com.huawei.wallet.base.hicloud.server;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class RSAHiCloudTaskUtil {
    private static final String TAG = RSAHiCloudTaskUtil.class.getSimpleName();

    /**
     * Returns false at once if either argument is null or empty; otherwise the result is exactly
     * RSASign.verifySign's answer for the embedded key.
     */
    public static boolean verifySign(String content, String sign) {
        boolean verify = false;
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
            LogC.i(TAG, "verifySign is param is null", false);
            return false;
        }
        if (RSASign.verifySign(content, sign, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4UGHrPNhx7AVhoRfzWy0yb5hjpns+pMcS12kq82egMduxlf5CAa0BiLXJQfMtlxX0iOami2cexe1gtd2wo19CB4ldqEANhTPXVWvyyh0q8x9rgrCEtfOODTVP81HaAN3QBkBL6PnDZdsDouqAeu1k31Tqpf/rwk25fXr7g822XXFb0HR5SOep0d+53uKrYV5na9Qtefll0qyT9tDqqOTg3LRccR0sGxNzB3FPAsnV/hutMl3OOZHgoLl/OuMaP+Hs3iqtdg572J1d87TeOB1i1Yn1Sl2DqVFfhSO715pBZ8C0E8rCiAsSIDOmNpb6e+liW9Im8UURE1u7F+PKuZOuQIDAQAB")) {
            verify = true;
        }
        return verify;
    }

    /**
     * Keys are sorted, values trimmed and pairs joined with "&", so {b=" x ", a=null} gives
     * "a=&b=x". A whitespace-only value adds no pair, but its separator stays, so {a=" ", b="y"}
     * gives "&b=y". The map itself must not be null.
     */
    public static String getMapToString(Map<String, String> signParams) {
        Set<String> keysSet = signParams.keySet();
        String[] keys = keysSet.toArray(new String[keysSet.size()]);
        Arrays.sort(keys);
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (!TextUtils.isEmpty(signParams.get(keys[i])) && signParams.get(keys[i]).trim().length() > 0) {
                temp.append(keys[i]).append("=").append(signParams.get(keys[i]).trim());
            } else if (TextUtils.isEmpty(signParams.get(keys[i]))) {
                temp.append(keys[i]).append("=").append("");
            } else {
                LogC.i(TAG, "getMapToString others", false);
            }
            if (i != keys.length - 1) {
                temp.append("&");
            }
        }
        return temp.toString();
    }
}
